/*
 * Draws a tank image whose drawn size grows with its capacity, tinted when selected, with an
 * "amount / capacity" label centred over it, and holds the amount and capacity (at most 10) that
 * puzzle code moves between tanks. onMeasure makes the view square and sets the label's text size.
 * onSizeChanged then stores the size and renders the tank into a cached background bitmap. onDraw
 * paints that cached bitmap, draws the tank again with the current tint and adds the label.
 * Capacity or selection changes rebuild the cache once it exists, while amount changes only
 * trigger a redraw.
 */
package com.garnovel.brainteasers.interactivesolution.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.garnovel.brainteasers.R;
import com.garnovel.brainteasers.logging.Logger;

public class WaterTank extends View {
    private static final String TAG = "LiquidTank";
    
	/**
	 * Upper bound for capacity; the tank fills the whole view only at this capacity.
	 */
	private static final int MAX_CAPACITY = 10;
	private int capacity = MAX_CAPACITY;
	/**
	 * Units currently held; setAmount keeps it within 0..capacity, while fillInWithOtherLiquidTank
	 * raises it directly.
	 */
	private int amount;
	private boolean selected = false;
	
    /**
     * Cached rendering of the tank at the current size; it stays null until the first size change,
     * and the setters check this to decide whether to rebuild it.
     */
    private Bitmap background;
    private Bitmap liquidTankBitmap;
    
    private Paint backgroundPaint;
    private Paint liquidTankPaint;
    private Paint liquidInfoPaint;
  
    /**
     * Set in onSizeChanged and used to place the tank and label; both stay zero until the first
     * layout.
     */
    private int width = 0;
    private int height = 0;
    
    public WaterTank(Context context) {
        super(context);
        init();
    }
    
    public WaterTank(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public WaterTank(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // The cached background goes first so the live tank and label are drawn over it; before
        // the first size change it is skipped with a warning.
        drawBackground(canvas);

        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        
        drawLiquidTank(canvas);

        drawLiquidInfo(canvas);
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	Logger.d(TAG, "Size changed to " + w + "x" + h);

    	width = w;
    	height = h;
        
        // Runs after width and height are stored, because drawLiquidTank sizes the tank from these
        // fields.
        regenerateBackground();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    Logger.d(TAG, "Width spec: " + MeasureSpec.toString(widthMeasureSpec));
	    Logger.d(TAG, "Height spec: " + MeasureSpec.toString(heightMeasureSpec)); 
	    
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	
	    //Measure width
	    int chosenWidth = chooseDimension(widthMode, widthSize);

	    //Measure Height
	    int chosenHeight = chooseDimension(heightMode, heightSize);

	    // Taking the smaller side makes the view square, e.g. AT_MOST 400 wide and EXACTLY 300
	    // high gives 300x300.
	    int chosenDimension = Math.min(chosenWidth, chosenHeight);

        // Label size is a seventh of the height spec's size, e.g. 700 gives 100; under UNSPECIFIED
        // the raw spec size is still used, not the 150 fallback.
        int textSize = heightSize / 7;
        liquidInfoPaint.setTextSize(textSize); 
        
	    setMeasuredDimension(chosenDimension, chosenDimension);
    }
    
    /**
     * Recycles the previous bitmap before replacing it, so only one background is held per size.
     * It is rebuilt on every size change, and on a capacity or selection change once it exists.
     */
    private void regenerateBackground() {
        // free the old bitmap
        if (background != null) {
            background.recycle();
        }

        // Bitmap.createBitmap rejects a zero width or height, so this needs a laid-out view.
        background = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas backgroundCanvas = new Canvas(background);
        
        drawLiquidTank(backgroundCanvas);
    }
    
    /**
     * AT_MOST and EXACTLY both take the offered size; only UNSPECIFIED falls back to the fixed
     * preferred size.
     */
    private int chooseDimension(int mode, int size) {
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size;
        } else { // (mode == MeasureSpec.UNSPECIFIED)
            return getPreferredSize();
        } 
    }
    
    private void drawLiquidInfo(Canvas canvas) {
    	
    	String text = String.format("%s / %s", amount, capacity);

    	float sentenceWidth = liquidInfoPaint.measureText(text);
        // Centres the text horizontally, then moves it 10 pixels left; e.g. width 300 and text 80
        // wide start at x = 100.
        float startPositionX = ((width - sentenceWidth) / 2) - 10;

        float sentenceHeight = liquidInfoPaint.getTextSize();
        // The baseline sits half the text size below the vertical centre; e.g. height 300 and size
        // 40 give y = 170.
        float startPositionY = (height + sentenceHeight) / 2;
        
        canvas.drawText(text, startPositionX, startPositionY, liquidInfoPaint);
    	
    }

    private void drawLiquidTank(Canvas canvas) {
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        
        // The filter lives on the shared paint, so clearing it on the unselected path is what
        // removes the tint after deselection.
        if (selected) {
        	// LightingColorFilter multiplies each pixel's RGB by the first colour, which keeps
        	// only the green channel of the tank image.
        	LightingColorFilter selectedFilter = new LightingColorFilter( 0xFF00FF00, 0x1F000000 );
        	liquidTankPaint.setColorFilter(selectedFilter);
        } else {
        	liquidTankPaint.setColorFilter(null);
        }

        //drawing the tank
        float ratio = (float) capacity / MAX_CAPACITY;
        int ratioAmount = 100; //make this into a configuration parameter
        // Each side shrinks by up to 100 pixels as capacity drops: capacity 5 and width 300 give
        // ratio 0.5 and 300 - 100 + 50 = 250; capacity 10 fills the view.
        int tankWidth = (int) (width - ratioAmount + (ratioAmount * ratio));
        int tankHeight = (int) (height - ratioAmount + (ratioAmount * ratio));
        
        // Equal margins centre the tank; the 250-wide tank above starts at x = 25.
        int tankOffsetX = (width - tankWidth) / 2;
        int tankOffsetY = (height - tankHeight) / 2;

        Rect dest = new Rect(tankOffsetX, tankOffsetY, tankOffsetX + tankWidth, tankOffsetY + tankHeight);
        // decodeResource gives null when the drawable cannot be decoded, and then nothing is
        // drawn.
        if (liquidTankBitmap != null) {
        	canvas.drawBitmap(liquidTankBitmap, null, dest, liquidTankPaint);
        }
        	
        canvas.restore();        
    }
    
    private void drawBackground(Canvas canvas) {
        if (background == null) {
            Logger.w(TAG, "Background not created");
        } else {
            canvas.drawBitmap(background, 0, 0, backgroundPaint);
        }
    }
    
    private int getPreferredSize() {
        return 150;
    }
    
    private void init() {
        initDrawingTools();
    }

    private void initDrawingTools() {
        backgroundPaint = new Paint();
        backgroundPaint.setFilterBitmap(true);

        liquidTankPaint = new Paint();
        liquidTankPaint.setFilterBitmap(true);
        
        liquidInfoPaint = new Paint();
        liquidInfoPaint.setAntiAlias(true);
        liquidInfoPaint.setTypeface(Typeface.DEFAULT_BOLD);
        liquidInfoPaint.setStyle(Paint.Style.FILL);
        liquidInfoPaint.setTextSize(40);
        
        liquidTankBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.liquid_container);        
    }
    
    @Override 
    public boolean isSelected() {
        return selected;
    }
    
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // The cached background shows the tank's size and tint, so it is rebuilt once it exists.
        if (background != null) {
            regenerateBackground();
        }
        invalidate();
    }

    /**
     * @return the amount
     */
    public int getAmount() {
        return amount;
    }

    /**
     * @param amount the amount to set
     */
    public void setAmount(int amount) {
    	// Valid range is 0..capacity inclusive, so zero is accepted; a rejected value leaves the
    	// tank unchanged.
    	if (amount < 0) {
    		throw new IllegalArgumentException("Amount must be positive number");
    	} else if (amount > capacity) {
    		throw new IllegalArgumentException("Amount cannot be larger than capacity"); 
    	}
        this.amount = amount;
        invalidate();
    }
    
    /**
     * @return the capacity
     */
    public int getCapacity() {
        return capacity;
    }

    /**
     * @param capacity the capacity to set
     */
    public void setCapacity(int capacity) {
    	// Only the range 0..MAX_CAPACITY is checked; an amount above the new capacity is cut to it.
    	if (capacity < 0) {
    		throw new IllegalArgumentException("Capacity must be positive number");
    	}
    	if (capacity > MAX_CAPACITY) {
    		throw new IllegalArgumentException("Maximum capacity  is: " + MAX_CAPACITY);
    	}
        this.capacity = capacity;
        // Lowering capacity from 8 to 5 while holding 7 leaves 5.
        amount = Math.min(amount, capacity);
        // The cached background shows the tank's size and tint, so it is rebuilt once it exists.
        if (background != null) {
            regenerateBackground();
        }
        invalidate();
    }

    /**
     * Pours from the given tank into this one until this tank is full or the other is empty, and
     * returns how many units moved.
     */
    public int fillInWithOtherLiquidTank(WaterTank waterTank) {
        int amountTransferred = 0;

        if (this == waterTank) {
            throw new IllegalArgumentException("Cannot transfer liquid to self!");
        }

        // Free room here against the source's amount picks the case: room 4 and source 5 moves 4
        // and leaves 1, while room 4 and source 2 moves all 2.
        int amountCanBeAdded = getCapacity() - getAmount();
        int amountCanBeTransferred = waterTank.getAmount();
        // An empty source moves nothing and causes no redraw.
        if (amountCanBeTransferred != 0) {
            if (amountCanBeAdded >= waterTank.getAmount()) {
                // Raised directly, which cannot pass capacity because the moved units never exceed
                // the free room; setAmount on the source redraws that tank.
                this.amount += amountCanBeTransferred;
                waterTank.setAmount(0);
                amountTransferred = amountCanBeTransferred;
            } else {
                amount += amountCanBeAdded;
                waterTank.setAmount(waterTank.getAmount() - amountCanBeAdded);
                amountTransferred = amountCanBeAdded;
            }
            invalidate();
        }

        return amountTransferred;
    }
}
