/*
 * Holds one brain teaser: header, type, question, answer, favorite and unsolved flags, a unique id
 * and name, and its interactive solutions. A hint solution is kept in its own field, and every
 * other solution kind goes into a list. Parcelling writes the fields in a fixed order with one
 * slot each for hint, number, multiple-choice and liquid solutions, and reading must consume them
 * in the same order. Sorting with compareTo orders teasers by header text.
 */
package com.garnovel.brainteasers.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovel.brainteasers.interactivesolution.solution.HintSolution;
import com.garnovel.brainteasers.interactivesolution.solution.InteractiveSolution;
import com.garnovel.brainteasers.interactivesolution.solution.LiquidSolution;
import com.garnovel.brainteasers.interactivesolution.solution.MultipleChoiceSolution;
import com.garnovel.brainteasers.interactivesolution.solution.NumberSolution;
import com.garnovel.brainteasers.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Teaser implements Comparable<Teaser>, Parcelable {
	/**
	 * Set through addSolution, addSolutions or setHintSolution; a newer hint replaces the older
	 * one instead of being listed.
	 */
	private HintSolution hintSolution = null;
	/**
	 * Holds only non-hint solutions, in the order they were added.
	 */
	private List<InteractiveSolution> solutions = new ArrayList<InteractiveSolution>();
	private long id;
	private String header;
	private TeaserType type;
	private Question question;
	private Answer answer;
	private boolean isFavorite = false;
	private int uniqueID = 0;
	private String uniqueName = null;
	private boolean isUnsolved = false;

	public Teaser() {
	}

	/**
	 * 
	 * @param id
	 * @param header
	 * @param teaserType
	 * @param question
	 * @param answer
	 */
	public Teaser(int id, String header, TeaserType teaserType,
			Question question, Answer answer) {
		// Each required part is checked in turn, and the first null one throws with its own name
		// as the message; the int id is widened to the long field.
		if (header == null) {
			throw new NullPointerException("header");
		}
		if (teaserType == null) {
			throw new NullPointerException("teaserType");
		}
		if (question == null) {
			throw new NullPointerException("question");
		}
		if (answer == null) {
			throw new NullPointerException("answer");
		}
		this.id = id;
		this.header = header;
		this.type = teaserType;
		this.question = question;
		this.answer = answer;
	}

	public Teaser(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format, and readFromParcel reads the same sequence, so a change
		// here must be mirrored there.
		dest.writeLong(id);
		dest.writeString(header);
		dest.writeByte((byte) (isFavorite ? 1 : 0));
		// The type is stored by its constant name, so it must be non-null when writing; reading
		// turns it back with valueOf.
		dest.writeString(type.name());
		dest.writeString(uniqueName);
		dest.writeInt(uniqueID);
		dest.writeParcelable(answer, flags);
		dest.writeParcelable(question, flags);
		dest.writeParcelable(hintSolution, flags);
		// Each kind gets one slot, written as null when absent; only the first number,
		// multiple-choice and liquid entry found in the list is written.
		dest.writeParcelable(getNumberSolution(), flags);
		dest.writeParcelable(getMultipleChoiceSolution(), flags);
		dest.writeParcelable(getLiquidSolution(), flags);
	}

	protected void readFromParcel(Parcel in) {
		this.id = in.readLong();
		this.header = in.readString();
		this.isFavorite = in.readByte() == 1;
		this.type = TeaserType.valueOf(in.readString());
		this.uniqueName = in.readString();
		this.uniqueID = in.readInt();
		this.answer = in.readParcelable(Answer.class.getClassLoader());
		this.question = in.readParcelable(Question.class.getClassLoader());
		// Keeps the addSolution calls below from failing if the list is null.
		if (solutions == null) {
			solutions = new ArrayList<InteractiveSolution>();
		}
		// Slots come back in written order; addSolution skips null slots and routes the hint to
		// its own field, so the rebuilt list is ordered number, multiple-choice, liquid.
		addSolution(in.<InteractiveSolution> readParcelable(HintSolution.class
				.getClassLoader()));
		addSolution(in
				.<InteractiveSolution> readParcelable(NumberSolution.class
						.getClassLoader()));
		addSolution(in
				.<InteractiveSolution> readParcelable(MultipleChoiceSolution.class
						.getClassLoader()));
		addSolution(in
				.<InteractiveSolution> readParcelable(LiquidSolution.class
						.getClassLoader()));
	}

	/**
	 * Creator required for class implementing the parcelable interface.
	 */
	public static final Parcelable.Creator<Teaser> CREATOR = new Parcelable.Creator<Teaser>() {
		public Teaser createFromParcel(Parcel in) {
			return new Teaser(in);
		}

		public Teaser[] newArray(int size) {
			return new Teaser[size];
		}
	};

	private NumberSolution getNumberSolution() {
		for (InteractiveSolution s : solutions) {
			if (s instanceof NumberSolution) {
				return (NumberSolution) s;
			}
		}
		return null;
	}

	private MultipleChoiceSolution getMultipleChoiceSolution() {
		for (InteractiveSolution s : solutions) {
			if (s instanceof MultipleChoiceSolution) {
				return (MultipleChoiceSolution) s;
			}
		}
		return null;
	}

	private LiquidSolution getLiquidSolution() {
		for (InteractiveSolution s : solutions) {
			if (s instanceof LiquidSolution) {
				return (LiquidSolution) s;
			}
		}
		return null;
	}

	/**
	 * @return the answer
	 */
	public Answer getAnswer() {
		return answer;
	}

	public Question getQuestion() {
		return question;
	}

	/**
	 * @return the header
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * @return the teaserType
	 */
	public TeaserType getType() {
		return type;
	}

	/**
	 * @param answer
	 *            the answer to set
	 */
	public void setAnswer(Answer answer) {
		this.answer = answer;
	}

	public void setQuestion(Question question) {
		this.question = question;
	}

	/**
	 * @param header
	 *            the header to set
	 */
	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * @param teaserType
	 *            the teaserType to set
	 */
	public void setType(TeaserType teaserType) {
		this.type = teaserType;
	}

	public boolean hasInteractiveSolution() {
		return solutions.size() > 0;
	}

	public InteractiveSolution getSolution() {
		// Result is the last entry that is not multiple-choice, or the first entry when all are
		// multiple-choice, and null for an empty list: [MultipleChoice, Number] gives Number,
		// while [MultipleChoice] gives MultipleChoice.
		InteractiveSolution s = null;
		for (int i = 0; i < solutions.size(); i++) {
			InteractiveSolution tmp = solutions.get(i);
			if (s == null) {
				s = tmp;
			} else if (!(tmp instanceof MultipleChoiceSolution)) {
				s = tmp;
			}
		}
		return s;
	}

	public void addSolution(InteractiveSolution solution) {
		// Null is ignored here, so callers may pass an absent solution unchecked.
		if (solution != null) {
			if (solution instanceof HintSolution) {
				setHintSolution((HintSolution) solution);
			} else {
				solutions.add(solution);
			}
		}
	}

	public void setID(long ID) {
		this.id = ID;
	}

	public long getID() {
		return id;
	}

	public boolean hasHintText() {
		return hintSolution != null
				&& !StringUtils.isEmptyOrNull(hintSolution.getHintText());
	}

	/**
	 * The parameter shadows the field, hence this.solutions below. Unlike addSolution, elements
	 * are not null-checked: a null element is not a HintSolution, so it is appended to the list.
	 */
	public void addSolutions(List<InteractiveSolution> solutions) {
		for (int i = 0; i < solutions.size(); i++) {
			InteractiveSolution ia = solutions.get(i);
			if (ia instanceof HintSolution) {
				hintSolution = (HintSolution) ia;
			} else {
				this.solutions.add(ia);
			}
		}
	}

	public HintSolution getHintSolution() {
		return hintSolution;
	}

	@Override
	public int compareTo(Teaser another) {
		// Both headers must be non-null, since String.compareTo is called on them.
		return getHeader().compareTo(another.getHeader());
	}

	public List<InteractiveSolution> getAllSolutions() {
		// Returns the field itself, so changes made through this list change the teaser.
		return solutions;
	}

	/**
	 * @param hintSolution
	 *            the hintSolution to set
	 */
	public void setHintSolution(HintSolution hintSolution) {
		this.hintSolution = hintSolution;
	}

	public boolean haveOtherThanMultipleChoiceSolution() {
		boolean isMultipleChoiceSolutionFound = false;
		boolean result = true;
		for (int i = 0; i < solutions.size(); i++) {
			InteractiveSolution tmp = solutions.get(i);
			if (tmp instanceof MultipleChoiceSolution) {
				isMultipleChoiceSolutionFound = true;
				break;
			}
		}
		// Decides from the count: if a multiple-choice entry is present, more than one entry means
		// true, otherwise any entry means true. For example, [MultipleChoice] gives false,
		// [MultipleChoice, Number] gives true, and [] gives false.
		if ((isMultipleChoiceSolutionFound && solutions.size() > 1)
				|| (!isMultipleChoiceSolutionFound && solutions.size() > 0)) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	/**
	 * @param uniqueID
	 *            the uniqueID to set
	 */
	public void setUniqueID(int uniqueID) {
		this.uniqueID = uniqueID;
	}

	/**
	 * @return the uniqueID
	 */
	public int getUniqueID() {
		return uniqueID;
	}

	/**
	 * @param uniqueName
	 *            the uniqueName to set
	 */
	public void setUniqueName(String uniqueName) {
		// Empty and null names are both rejected, so a name that has been set is never blank.
		if (StringUtils.isEmptyOrNull(uniqueName)) {
			throw new IllegalArgumentException("uniqueName");
		}
		this.uniqueName = uniqueName;
	}

	/**
	 * @return the uniqueName
	 */
	public String getUniqueName() {
		return uniqueName;
	}

	public void setIsUnsolved(boolean isUnsolved) {
		this.isUnsolved = isUnsolved;
	}

	public boolean isUnsolved() {
		return isUnsolved;
	}
}
