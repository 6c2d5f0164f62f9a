/*
 * Builds the teaser list for one language from two XML resources: one holding teasers with their
 * question and answer text and images, the other holding interactive solutions keyed by teaser ID.
 * getAllTeasers finds both resource IDs from the language and parses each with a pull parser. It
 * then attaches each solution list to the teaser whose ID matches and sorts the result, and
 * getTeasers and getFavoriteTeasers filter that sorted list. Each query method reparses both
 * resources, so nothing is cached between calls. A missing resource yields an empty list or map
 * rather than an error, and parser or I/O failures are logged while whatever was parsed before
 * them is kept.
 */
package com.garnovel.brainteasers.data;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.garnovel.brainteasers.interactivesolution.solution.DrawPointConnectionSolution;
import com.garnovel.brainteasers.interactivesolution.solution.EinsteinFillinSolution;
import com.garnovel.brainteasers.interactivesolution.solution.GridSolution;
import com.garnovel.brainteasers.interactivesolution.solution.HintSolution;
import com.garnovel.brainteasers.interactivesolution.solution.InteractiveSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidTank;
import com.garnovel.brainteasers.interactivesolution.solution.MatchesSolution;
import com.garnovel.brainteasers.interactivesolution.solution.MultipleChoiceSolution;
import com.garnovel.brainteasers.interactivesolution.solution.NumberSolution;
import com.garnovel.brainteasers.interactivesolution.solution.TimeSolution;
import com.garnovel.brainteasers.interactivesolution.solution.TransportItem;
import com.garnovel.brainteasers.interactivesolution.solution.TransportSolution;
import com.garnovel.brainteasers.interactivesolution.solution.TransportationCondition;
import com.garnovel.brainteasers.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TeaserLoader {
	private static final String TAG = "TeaserLoader";
	private Context context = null;
	
	public TeaserLoader(Context context){
		this.context = context;
	}
	
	/**
	 * Filters with == on the enum and keeps the order from getAllTeasers, so the result stays
	 * sorted.
	 */
	public List<Teaser> getTeasers(TeaserType type, LanguageCode language){
		List<Teaser> allTeasers = getAllTeasers(language);
		
		List<Teaser> correctTeasers = new ArrayList<Teaser>();
		for(Teaser teaser : allTeasers){
			if(teaser.getType() == type){
				correctTeasers.add(teaser);
			}
		}
		
		return correctTeasers;
	}
	
	public List<Teaser> getAllTeasers(LanguageCode language) {

		long startTime = System.currentTimeMillis();

		List<Teaser> allLanguageTeasers = loadTeasersFromFile(languageToTeasersResource(language));

		// Solutions are parsed separately and joined by ID afterwards, so a teaser with no entry
		// in the solutions file simply gets no solutions.
		Hashtable<Integer, List<InteractiveSolution>> solutionsMap = loadSolutionsFromFile(languageToTeasersSolutionsResource(language));

		for(Teaser teaser : allLanguageTeasers){
			// The map's keys are Integer, so the ID is cast to int before boxing; a boxed Long key
			// would never compare equal to an Integer.
			if(solutionsMap.containsKey((int) teaser.getID())){
				teaser.addSolutions(solutionsMap.get((int) teaser.getID()));
			}
		}

		// Sorting happens after solutions are attached and uses Teaser's natural ordering, so the
		// order of elements in the file does not survive.
		Collections.sort(allLanguageTeasers);

		long stopTime = System.currentTimeMillis();
		long elapsedTime = stopTime - startTime;

		Logger.d(TAG, "Load all teasers finished: " + elapsedTime);

		return allLanguageTeasers;
	}
	
	private int languageToTeasersResource(LanguageCode language){
		// getIdentifier returns 0 when no xml resource named teasers_ plus the language's string
		// form exists; for example, a language whose string form is xx looks up teasers_xx, and a
		// 0 makes loadTeasersFromFile return an empty list.
		return context.getResources().getIdentifier("teasers_" + language, "xml",
				context.getPackageName());
	}
	
	private int languageToTeasersSolutionsResource(LanguageCode language){
		return context.getResources().getIdentifier("teasers_solutions_" + language, "xml",
				context.getPackageName());
	}
	
	private List<Teaser> loadTeasersFromFile(int teasersFileResource){

		long startTime = System.currentTimeMillis();

		List<Teaser> teasers = new ArrayList<Teaser>();

		// A resource ID of 0 means nothing was found, so parsing and the timing log are skipped
		// and the empty list is returned.
		if(teasersFileResource != 0){
			XmlResourceParser xrp = context.getResources().getXml(teasersFileResource);

			try {
				// Steps past the START_DOCUMENT event so the loop starts at the first real event.
				xrp.next();
				int eventType = xrp.getEventType();

				Teaser teaser = null;
				Question question = null;
				Answer answer = null;

				while (eventType != XmlPullParser.END_DOCUMENT) {
					// getName is null for TEXT events, so the name checks below match only on
					// start tags even though TEXT events reach them.
					String tagName = xrp.getName();

					switch (eventType) {
						case XmlPullParser.START_TAG:

							// Starting a new teaser clears question and answer, so Text and Image
							// elements cannot attach to the previous teaser's parts.
							if ("Teaser".equalsIgnoreCase(tagName)) {
								question = null;
								answer = null;

								teaser = new Teaser();
								// Integer.valueOf and TeaserType.valueOf throw unchecked
								// exceptions on a missing or unrecognised value; those are not
								// caught below and leave the method once the finally block has
								// closed the parser.
								teaser.setID(Integer.valueOf(xrp.getAttributeValue(null, "ID")));
								teaser.setHeader(xrp.getAttributeValue(null, "Header"));
								teaser.setType(TeaserType.valueOf(
										xrp.getAttributeValue(null, "Type")));
								// The teaser is added before its children are parsed, and later
								// setters mutate this same object.
								teasers.add(teaser);

							} else if ("Question".equalsIgnoreCase(tagName)) {
								question = new Question();
								// Needs an earlier Teaser start tag, because teaser is null until
								// the first one.
								teaser.setQuestion(question);
							}else if ("Answer".equalsIgnoreCase(tagName)) {
								answer = new Answer();
								teaser.setAnswer(answer);
							}

							// start tags also fall through to the text handling below
						case XmlPullParser.TEXT:

							if ("Text".equalsIgnoreCase(tagName)) {
								// The answer is checked first: once an Answer tag has started
								// within a teaser, every later Text or Image goes to the answer,
								// so question content must come before the Answer element.
								if(answer != null){
									// nextText reads the element's content and leaves the parser
									// on its END_TAG, and the next() at the bottom of the loop
									// then moves past it.
									answer.setText(xrp.nextText());
								}else if(question != null){
									question.setText(xrp.nextText());
								}
							} else if ("Image".equalsIgnoreCase(tagName)) {
								if(answer != null){
									// ImagePlacement.valueOf needs the Placement attribute to
									// match a constant name exactly.
									answer.setImagePlacement(ImagePlacement.valueOf(xrp.getAttributeValue(null, "Placement")));
									answer.setImageName(xrp.getAttributeValue(null, "Name"));
								}else if(question != null){
									question.setImagePlacement(ImagePlacement.valueOf(xrp.getAttributeValue(null, "Placement")));
									question.setImageName(xrp.getAttributeValue(null, "Name"));
								}
							}

							break;
					}

					eventType = xrp.next();
				}
			} catch (XmlPullParserException ex) {
				Logger.e(TAG, "loadTeasersFromFile", ex);
			} catch (IOException ex) {
				Logger.e(TAG, "loadTeasersFromFile", ex);
			} finally {
				// Runs on every exit path, including the unchecked exceptions thrown while reading
				// attributes.
				xrp.close();
			}

			long stopTime = System.currentTimeMillis();
			long elapsedTime = stopTime - startTime;

			Logger.d(TAG, "Load teasers from file finished: " + elapsedTime);
		}

		return teasers;
	}
	
	/**
	 * Maps each teaser ID to its solutions in file order, plus a HintSolution appended when each
	 * InteractiveSolution element closes. The per-type variables point at the solution now
	 * receiving child elements, and child tags arriving while their variable is null are ignored.
	 */
	private Hashtable<Integer, List<InteractiveSolution>> loadSolutionsFromFile(int teasersSolutionsFileResource){
		
		long startTime = System.currentTimeMillis();
		
		Hashtable<Integer, List<InteractiveSolution>> teaserSolutionsMap = new Hashtable<Integer, List<InteractiveSolution>>();
		
		if(teasersSolutionsFileResource != 0){
			XmlResourceParser xrp = context.getResources().getXml(teasersSolutionsFileResource);
			
			try {
				xrp.next();
				int eventType = xrp.getEventType();
				
				// These values carry over between events: every solution created inside an
				// InteractiveSolution element receives its teaserID and spoilerProtected.
				int teaserID = 0;
				boolean spoilerProtected = false;
				String hintText = null;
				
				MultipleChoiceSolution multipleChoiceSolution = null;
				NumberSolution numberSolution = null;
				EinsteinFillinSolution einsteinFillinSolution = null;
				LiquidSolution liquidSolution = null;
				TimeSolution timeSolution = null;
				TransportSolution transportSolution = null;
				List<InteractiveSolution> interactiveSolutions = new ArrayList<InteractiveSolution>();
				
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String tagName = xrp.getName();
					
					switch(eventType) {
						case XmlPullParser.START_TAG:
							
							if ("InteractiveSolution".equalsIgnoreCase(tagName)) {
			    				// Per-type references are reset only here, not when another
			    				// solution type starts in the same block; for example, an Object
			    				// tag after a NumericSolutionType still feeds the earlier
			    				// multiple-choice solution of that block.
			    				multipleChoiceSolution = null;
			    				numberSolution = null;
			    				einsteinFillinSolution = null;
			    				liquidSolution = null;
			    				timeSolution = null;
			    				transportSolution = null;
			    				
			    				// attributes read by position: 0 = teaser id, 2 = spoiler flag
								teaserID =  xrp.getAttributeIntValue(0, 0);
								spoilerProtected = xrp.getAttributeBooleanValue(2, false);
								// Read by name and null when absent; the value is kept until the
								// closing tag creates the hint.
								hintText = xrp.getAttributeValue(null, "HintText");
			    				interactiveSolutions = new ArrayList<InteractiveSolution>();
			    				
			    				// The list is stored before it is filled, so later adds mutate the
			    				// list already in the map; a repeated teaser ID replaces the
			    				// earlier list.
			    				teaserSolutionsMap.put(teaserID, interactiveSolutions);
			    			}else if ("MultipleChoiceSolutionType".equalsIgnoreCase(tagName)){
			    				multipleChoiceSolution = new MultipleChoiceSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(multipleChoiceSolution);
			    			}else if ("Object".equalsIgnoreCase(tagName)){
			    				if(multipleChoiceSolution != null){
			    					// Choice text is attribute 1 and the flag is attribute 0, both
			    					// read by position, so attribute order in the XML matters.
			    					multipleChoiceSolution.addChoice(xrp.getAttributeValue(1), xrp.getAttributeBooleanValue(0, false));
								}
							}else if ("NumericSolutionType".equalsIgnoreCase(tagName)){
			    				numberSolution = new NumberSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(numberSolution);
			    			}else if ("DrawPointConnectionSolutionType".equalsIgnoreCase(tagName)){
			    				DrawPointConnectionSolution drawPointConnectionSolution = new DrawPointConnectionSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(drawPointConnectionSolution);
							}else if ("EinsteinFillinSolutionType".equalsIgnoreCase(tagName)){
			    				einsteinFillinSolution = new EinsteinFillinSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(einsteinFillinSolution);
			    			}else if ("GridSolutionType".equalsIgnoreCase(tagName)) {
			    				GridSolution gridSolution = new GridSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(gridSolution);
			    			}else if ("LiquidSolutionType".equalsIgnoreCase(tagName)){
			    				liquidSolution = new LiquidSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(liquidSolution);
			    			}else if("MatchesSolutionType".equalsIgnoreCase(tagName)){
			    				MatchesSolution matchesSolution = new MatchesSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(matchesSolution);
			    			}else if("TransportSolutionType".equalsIgnoreCase(tagName)){
			    				transportSolution = new TransportSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(transportSolution);
			    			}else if("TimeSolutionType".equalsIgnoreCase(tagName)){
			    				timeSolution = new TimeSolution(teaserID, spoilerProtected);
			    				interactiveSolutions.add(timeSolution);
			    			}else if ("Row".equalsIgnoreCase(tagName)){
			    				if(einsteinFillinSolution != null){
			    					einsteinFillinSolution.addRow(xrp.getAttributeValue(0));
								}
							}else if ("Column".equalsIgnoreCase(tagName)){
								if(einsteinFillinSolution != null){
			    					einsteinFillinSolution.addColumn(xrp.getAttributeValue(0));
								}
							}else if ("Value".equalsIgnoreCase(tagName)){
								if(einsteinFillinSolution != null){
			    					// Attribute 0 is the value text and attribute 1 its flag,
			    					// again read by position.
			    					einsteinFillinSolution.addColumnValue(xrp.getAttributeValue(0), xrp.getAttributeBooleanValue(1, false));
								}
							}else if ("Water".equalsIgnoreCase(tagName)){
								if(liquidSolution != null){
			    					liquidSolution.setWaterAmount(Integer.valueOf(xrp.getAttributeValue(null, "Amount")));
								}
							}else if ("Tank".equalsIgnoreCase(tagName)){
								if(liquidSolution != null){
									LiquidTank tmpTank = new LiquidTank();
									tmpTank.setCapacity(Integer.valueOf(xrp.getAttributeValue(null, "Capacity")));
									tmpTank.setAmount(Integer.valueOf(xrp.getAttributeValue(null, "Amount")));
			    					liquidSolution.addLiquidTank(tmpTank);
								}
							}else if ("Item".equalsIgnoreCase(tagName)){
								if(transportSolution != null){
									TransportItem tmpItem = new TransportItem();
									tmpItem.setType(xrp.getAttributeValue(null, "Type"));
									tmpItem.setImage(xrp.getAttributeValue(null, "Image"));
									tmpItem.setId(Integer.valueOf(xrp.getAttributeValue(null, "Id")));
									tmpItem.setName(xrp.getAttributeValue(null, "Name"));
									tmpItem.setCount(Integer.valueOf(xrp.getAttributeValue(null, "Count")));
			    					transportSolution.addTransportItem(tmpItem);
								}
							}else if("Condition".equalsIgnoreCase(tagName)){
								if(transportSolution != null){
									TransportationCondition newCondition = new TransportationCondition();
			    					
			    					transportSolution.addCondition(newCondition);
								}
							}else if("NotAloneTogether".equalsIgnoreCase(tagName)){
								if(transportSolution != null){
									transportSolution.addNotAloneTogetherToCondition(xrp.getAttributeValue(null, "ItemTypeA"), xrp.getAttributeValue(null, "ItemTypeB"));
								}
							}else if("NotMoreThanOther".equalsIgnoreCase(tagName)){
								if(transportSolution != null){
									transportSolution.addNotMoreThanOtherToCondition(xrp.getAttributeValue(null, "WeakItemType"), xrp.getAttributeValue(null, "StrongItemType"));
								}
							}
							// start tags also fall through to the text handling below
						case XmlPullParser.TEXT:
							
			    			// Text-valued elements are consumed with nextText; the integer ones
			    			// throw an uncaught NumberFormatException on non-numeric content.
			    			if ("Caption".equalsIgnoreCase(tagName)){
			    				if(multipleChoiceSolution != null){
									multipleChoiceSolution.setCaption(xrp.nextText());
								}
			    			}else if ("Number".equalsIgnoreCase(tagName)) {
			    				if(numberSolution != null){
			    					numberSolution.setNumber(xrp.nextText());
								}
			    			}else if("Hour".equalsIgnoreCase(tagName)){
			    				if(timeSolution != null){
									timeSolution.setHour(xrp.nextText());
								}
			    			}else if("Minute".equalsIgnoreCase(tagName)){
			    				if(timeSolution != null){
									timeSolution.setMinute(xrp.nextText());
								}
			    			}else if("Second".equalsIgnoreCase(tagName)){
			    				if(timeSolution != null){
									timeSolution.setSecond(xrp.nextText());
								}
			    			}else if("TargetAmount".equalsIgnoreCase(tagName)){
			    				if(liquidSolution != null){
			    					liquidSolution.addTargetAmount(Integer.valueOf(xrp.nextText()));
								}
							}else if("MaxMoves".equalsIgnoreCase(tagName)){
								if(liquidSolution != null){
			    					liquidSolution.setMaxMoves(Integer.valueOf(xrp.nextText()));
								}
							}
							break;
						
						case XmlPullParser.END_TAG:
							if("InteractiveSolution".equalsIgnoreCase(tagName)){
								// Added at the closing tag, so the hint is always the last entry
								// in each teaser's list, and it is added even when HintText was
								// absent, with null text.
								HintSolution hintSolution = new HintSolution(teaserID, spoilerProtected, hintText);
								interactiveSolutions.add(hintSolution);
							}
					}
					
					eventType = xrp.next();
				}
			}catch (XmlPullParserException ex) {
				Logger.e(TAG, "loadSolutionsFromFile: XmlPullParserException problem", ex);
			} catch (IOException ex) {
				Logger.e(TAG, "loadSolutionsFromFile: IOException problem", ex);
			} finally {
				xrp.close();
			}
			
			long stopTime = System.currentTimeMillis();
			long elapsedTime = stopTime - startTime;
			
			Logger.d(TAG, "Load solutions from file finished: " + elapsedTime);
		}
		
		return teaserSolutionsMap;
	}
	
	/**
	 * Reparses both files and keeps the teasers whose ID appears in favoriteIDs, in sorted order;
	 * repeated IDs in favoriteIDs do not repeat teasers, since each teaser is visited once.
	 */
	public List<Teaser> getFavoriteTeasers(LanguageCode language, List<Integer> favoriteIDs){
		List<Teaser> allTeasers = getAllTeasers(language);
		
		List<Teaser> correctTeasers = new ArrayList<Teaser>();
		for(Teaser teaser : allTeasers){
			// The cast to int boxes to Integer, so contains compares against the Integer elements
			// with equals.
			if(favoriteIDs.contains((int) teaser.getID())){
				correctTeasers.add(teaser);
			}
		}
		
		return correctTeasers;	
	}
	
}
