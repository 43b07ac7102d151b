/*
 * Draws and plays a code-guessing game. Ten rows of four pegs, picked from a nine-peg palette, are
 * scored against gameState.solution: a black marker for each right peg in the right place and a
 * white one for each right peg elsewhere. onSizeChanged must run before any drawing, because it
 * sizes every Rect and rescales every bitmap from one computed cell span. onTouchEvent changes
 * gameState on finger-up and calls invalidate, and onDraw renders from gameState and the layout
 * rects alone. getViewState and setViewState carry gameState through a Bundle.
 */
package xyz.mivavel.bullsandcows;

import dialog.DialogBuilder;

import app.game.DismissDialogListener;
import app.game.Game;
import app.game.GameDialogListener;
import app.game.GameViewListener;
import app.game.GuessRow;
import app.game.PegColor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import ui.DialogParams;

import util.UnboxedEnum;

public class BACGameView extends View {
    public static final String BUNDLE_TAG = "bullandcows-game-view";
    // 10 guess rows of 4 pegs plus a status column
    public final Rect[][] gridRects = new Rect[10][5];
    /**
     * Palette images indexed by digit: a tap on palette slot i stores digit i in the row, and
     * onDraw draws pegBitmaps[digit] for it.
     */
    public final Bitmap[] pegBitmaps = new Bitmap[9];
    public final Rect[] panelRects = new Rect[4];
    public final Paint paint = new Paint();
    /**
     * Set on the paint for the reset or help icon only while that icon is held down.
     */
    public final PorterDuffColorFilter pressedFilter = new PorterDuffColorFilter(
            Color.argb(0xff, 0x3a, 0xbc, 0xff), PorterDuff.Mode.DST_ATOP);
    public final Game gameState = new Game();
    /**
     * Created together with solutionBitmap in onSizeChanged, so getSolutionBitmap returns null
     * until the view has been sized.
     */
    public Canvas solutionCanvas;
    public boolean resetPressed = false;
    public final Rect resetButtonRect = new Rect();
    public boolean helpPressed = false;
    public final Rect helpButtonRect = new Rect();
    /**
     * Source crop for the half-size black and white markers, set from blackPegBitmap's size in
     * onSizeChanged.
     */
    public final Rect sourceRect = new Rect();
    public final Rect drawRect = new Rect();
    public final Rect scratchRect = new Rect();
    /**
     * Source crop shared by every span-sized image: the palette, the grid pegs, the bull image and
     * the neutral image.
     */
    public final Rect pegSourceRect = new Rect();
    public final Rect[] pegRects = new Rect[9];
    /**
     * Stays 1 until the first onSizeChanged sets it to 4; onDraw also uses it as the cursor's
     * stroke width.
     */
    public int cellMargin = 1;
    /**
     * Position of the latest touch, kept in fields so that checkForDialogPress can test it against
     * the button rects.
     */
    private int x;
    private int y;
    public GameViewListener gameListener = null;
    public Bitmap neutralBitmap;
    public Bitmap winBitmap;
    public Bitmap loseBitmap;
    public Bitmap blackPegBitmap;
    public Bitmap whitePegBitmap;
    public Bitmap solutionBitmap;
    public Bitmap bullBitmap;
    public Bitmap backgroundBitmap;
    public Bitmap resetIconBitmap;
    public Bitmap helpIconBitmap;

    public BACGameView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setFocusable(true);
        Resources res = this.getContext().getResources();

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps each image at its stored pixel size; onSizeChanged
        // later scales them to the cell span.
        options.inScaled = false;

        pegBitmaps[0] = BitmapFactory.decodeResource(res, 2131165308, options);
        pegBitmaps[1] = BitmapFactory.decodeResource(res, 2131165309, options);
        pegBitmaps[2] = BitmapFactory.decodeResource(res, 2131165310, options);
        pegBitmaps[3] = BitmapFactory.decodeResource(res, 2131165311, options);
        pegBitmaps[4] = BitmapFactory.decodeResource(res, 2131165312, options);
        pegBitmaps[5] = BitmapFactory.decodeResource(res, 2131165313, options);
        pegBitmaps[6] = BitmapFactory.decodeResource(res, 2131165314, options);
        pegBitmaps[7] = BitmapFactory.decodeResource(res, 2131165315, options);
        pegBitmaps[8] = BitmapFactory.decodeResource(res, 2131165316, options);

        // Pre-allocate these
        for (int i = 0; i < pegRects.length; i++) {
            // All Rects are made once here and only set() later, so layout and drawing do no Rect
            // allocation except in getSolutionBitmap.
            pegRects[i] = new Rect();
        }

        bullBitmap = BitmapFactory.decodeResource(res, 2131165305, options);
        neutralBitmap = BitmapFactory.decodeResource(res, 2131165331, options);
        blackPegBitmap = BitmapFactory.decodeResource(res, 2131165317, options);
        whitePegBitmap = BitmapFactory.decodeResource(res, 2131165438, options);
        winBitmap = BitmapFactory.decodeResource(res, 2131165440, options);
        loseBitmap = BitmapFactory.decodeResource(res, 2131165333, options);

        // Pre-allocate these
        for (int i = 0; i < panelRects.length; i++) {
            panelRects[i] = new Rect();
        }

        backgroundBitmap = BitmapFactory.decodeResource(res, 2131165431, options);

        // Pre-allocate these
        for (int row = 0; row < gridRects.length; row++) {
            for (int col = 0; col < gridRects[row].length; col++) {
                gridRects[row][col] = new Rect();
            }
        }

        resetIconBitmap = BitmapFactory.decodeResource(res, 2131165417, options);
        helpIconBitmap = BitmapFactory.decodeResource(res, 2131165433, options);

        // maxDigit is stored before reset() and is saved and restored with the rest of the state.
        gameState.maxDigit = 9;
        gameState.reset();
    }

    /**
     * Puts a half-size marker in one quadrant of a cell: position 0 top-left, 1 top-right, 2
     * bottom-left, 3 bottom-right, and any other value top-left. With span 172 the marker is 86
     * wide, so for the status cell of row 0 (left 712, top 8) position 3 draws at 798..884 by
     * 94..180.
     */
    public final void drawAligned(Canvas canvas, int position,
                                  Bitmap bitmap, int cellLeft, int cellTop) {
        int adjustedPos = cellLeft;
        int adjustedCell = cellTop;
        switch (position) {
            case 0:
                adjustedCell = cellTop;
                adjustedPos = cellLeft;
                break;
            case 1:
                adjustedPos = cellLeft + bitmap.getWidth();
                adjustedCell = cellTop;
                break;
            case 2:
                adjustedCell = cellTop + bitmap.getHeight();
                adjustedPos = cellLeft;
                break;
            case 3:
                adjustedPos = cellLeft + bitmap.getWidth();
                adjustedCell = cellTop + bitmap.getHeight();
                break;
            default:
                break;
        }
        drawRect.set(adjustedPos, adjustedCell,
                adjustedPos + bitmap.getWidth(), adjustedCell + bitmap.getHeight());
        canvas.drawBitmap(bitmap, sourceRect, drawRect, null);
    }

    public Bitmap getSolutionBitmap() {
        // Both objects exist only after onSizeChanged has run.
        if (solutionBitmap == null || solutionCanvas == null) {
            return null;
        }
        Rect dstRect = new Rect();
        for (int i = 0; i < gameState.solution.length; i++) {
            // Pegs are square, so the height also serves as the slot width: with span 172 the
            // third peg (i = 2) fills x 344..516 of the 688-wide bitmap.
            dstRect.set(i * pegBitmaps[gameState.solution[i]].getHeight(), 0,
                    (i + 1) * pegBitmaps[gameState.solution[i]].getHeight()
                    , pegBitmaps[gameState.solution[i]].getHeight());
            solutionCanvas.drawBitmap(pegBitmaps[gameState.solution[i]], pegSourceRect, dstRect, null);
        }
        return solutionBitmap;
    }

    /**
     * Acts on the stored touch point. A listener that is not a BACGameActivity makes the cast
     * throw.
     */
    private void checkForDialogPress() {
        if (gameListener == null) {
            return;
        }

        // Reset and help build the same non-cancelable dialog except for their texts and the codes
        // 0 and 1 given to their listeners; the early return means one tap opens at most one
        // dialog.
        if (resetButtonRect.contains(x, y)) {
            BACGameActivity activity = (BACGameActivity) gameListener;
            DialogBuilder builder = new DialogBuilder(activity);
            DialogParams params = builder.params;
            params.iconId = 2131165355;
            params.title = params.context.getText(2131689640);
            params.message = params.context.getText(2131689658);
            params.cancelable = false;
            GameDialogListener positiveListener = new GameDialogListener(0, activity);
            params.positiveText = params.context.getText(2131689661);
            params.positiveListener = positiveListener;
            DismissDialogListener negativeListener = new DismissDialogListener(0);
            params.negativeText = params.context.getText(2131689641);
            params.negativeListener = negativeListener;
            builder.create().show();
            return;
        }
        if (helpButtonRect.contains(x, y)) {
            BACGameActivity activity = (BACGameActivity) gameListener;
            DialogBuilder builder = new DialogBuilder(activity);
            DialogParams params = builder.params;
            params.iconId = 2131165355;
            params.title = params.context.getText(2131689652);
            params.message = params.context.getText(2131689659);
            params.cancelable = false;
            GameDialogListener positiveListener = new GameDialogListener(1, activity);
            params.positiveText = params.context.getText(2131689661);
            params.positiveListener = positiveListener;
            DismissDialogListener negativeListener = new DismissDialogListener(1);
            params.negativeText = params.context.getText(2131689641);
            params.negativeListener = negativeListener;
            builder.create().show();
        }
    }

    /**
     * Reports gameState.dirty, which placing a peg sets, instead of the view's own invalidation
     * state.
     */
    @Override
    public final boolean isDirty() {
        return gameState.dirty;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing order sets the layering: panels, faint background, palette, bull image, grid
        // pegs and markers, cursor, result banner, then the two icons on top.
        Paint p = paint;
        p.reset();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#88F0EF"));
        canvas.drawRect(panelRects[0], p);
        p.setColor(Color.parseColor("#FECD7E"));
        canvas.drawRect(panelRects[1], p);
        p.setColor(Color.parseColor("#F5C9E0"));
        canvas.drawRect(panelRects[2], p);
        p.setColor(Color.parseColor("#A9D9B3"));
        canvas.drawRect(panelRects[3], p);

        // Draw the background
        p.setAlpha(10);
        // The background was scaled to the view size, so it covers the whole view.
        int edgeX = backgroundBitmap.getWidth();
        int edgeY = backgroundBitmap.getHeight();
        scratchRect.set(0, 0, edgeX, edgeY);
        // The paint keeps the alpha of 10 out of 255 set above, so the background shows only
        // faintly over the panels.
        canvas.drawBitmap(backgroundBitmap, null, scratchRect, p);

        // Draw the peg palette
        for (int peg = 0; peg < pegBitmaps.length; peg++) {
            canvas.drawBitmap(pegBitmaps[peg], pegSourceRect, pegRects[peg], null);
        }

        // The bull image fills panelRects[2], and the same rect is the touch area that moves the
        // cursor to the next column.
        canvas.drawBitmap(bullBitmap, pegSourceRect, panelRects[2], null);

        // Draw the peg grid
        for (int row = 0; row < gridRects.length; row++) {
            for (int column = 0; column < gridRects[row].length; column++) {
                if (column < (gridRects[row].length - 1)) {
                    // draw guess pegs in all columns but the last
                    int digit = gameState.rows[row].digits[column];
                    // An empty slot holds -1, so it is skipped and only the panel color shows
                    // there.
                    if (digit < 0 || digit >= 9) {
                        continue;
                    }
                    canvas.drawBitmap(pegBitmaps[digit], pegSourceRect, gridRects[row][column], null);
                } else {
                    // last column: check button for a full row, status (BLACK and/or WHITE) pegs once checked
                    switch (UnboxedEnum.ordinal(gameState.rows[row].scale)) {
                        // The ordinal of the row's scale picks the status cell's content: 1 draws
                        // the neutral image, 2 draws the black and white markers, and any other
                        // value draws nothing.
                        case 1:
                            canvas.drawBitmap(neutralBitmap, pegSourceRect, gridRects[row][column], null);
                            break;
                        case 2:
                            // The index of each color entry also picks its quadrant, so markers
                            // fill top-left, top-right, bottom-left, bottom-right in order;
                            // entries that are neither BLACK nor WHITE leave their quadrant empty.
                            for (int statusPeg = 0;
                                 statusPeg < gameState.rows[row].colors.length;
                                 statusPeg++) {
                                switch (gameState.rows[row].colors[statusPeg]) {
                                    case BLACK:
                                        drawAligned(canvas, statusPeg, blackPegBitmap,
                                                gridRects[row][column].left, gridRects[row][column].top);
                                        break;
                                    case WHITE:
                                        drawAligned(canvas, statusPeg, whitePegBitmap,
                                                gridRects[row][column].left, gridRects[row][column].top);
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // Draw the cursor on the current insert row
        if (!gameState.solved) {
            // The cursor sits on the current row at column count. Touch handling keeps count in
            // 0..3, so only guess cells are outlined, for example gridRects[row][2] when count is
            // 2.
            int currentRow = gameState.currentRow;
            int currentCol = gameState.rows[currentRow].count;
            p.reset();
            p.setStyle(Paint.Style.STROKE);
            p.setColor(Color.RED);
            p.setStrokeWidth(cellMargin);
            canvas.drawRect(gridRects[currentRow][currentCol], p);
        }

        if (gameState.isWinner) {
            // Add winner text
            Rect bannerRect = panelRects[3];
            // The banner sits 20 px in and 10 px down inside the bottom bar, at the bitmap's own
            // size; onSizeChanged has already halved it if it was as tall as a cell.
            edgeX = bannerRect.left + 20;
            edgeY = bannerRect.top + 10;
            scratchRect.set(edgeX, edgeY, edgeX + winBitmap.getWidth(), edgeY + winBitmap.getHeight());
            canvas.drawBitmap(winBitmap, null, scratchRect, null);
        } else if (gameState.solved) {
            Rect bannerRect = panelRects[3];
            edgeX = bannerRect.left + 20;
            edgeY = bannerRect.top + 10;
            scratchRect.set(edgeX, edgeY, edgeX + loseBitmap.getWidth(), edgeY + loseBitmap.getHeight());
            canvas.drawBitmap(loseBitmap, null, scratchRect, null);
        }

        // The paint is reset before each icon so that the reset icon's pressed filter does not
        // tint the help icon.
        p.reset();
        if (resetPressed) {
            p.setColorFilter(pressedFilter);
        }
        canvas.drawBitmap(resetIconBitmap, null, resetButtonRect, p);

        p.reset();
        if (helpPressed) {
            p.setColorFilter(pressedFilter);
        }
        canvas.drawBitmap(helpIconBitmap, null, helpButtonRect, p);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every pass rescales bitmaps that an earlier pass has already scaled, so the same size is
        // not processed twice.
        if (w == oldw && h == oldh) {
            return;
        }

        // The literals 48 and 76 in the span formula below assume this margin of 4; changing it
        // without them breaks the example sizes given below.
        cellMargin = 4;

        // Cell side: four guess columns, the status column and the palette column make six spans,
        // and 12 margins of 4 make 48. With w=1080 the span is (1080-48)/6 = 172. Ten rows above
        // the bottom bar and nine pegs above the area under the palette need 11 spans plus 76 of
        // height, so a shorter view takes (h-76)/11: 167 for h=1920. The example uses h=2000.
        final int span = Math.min((w - 48) / 6, (h - 76) / 11);
        // The bottom bar is span+16 tall. With h=2000 and span 172 it runs from 1812 to 1996.
        panelRects[3].set(cellMargin, h - (span + 4 * cellMargin),
                w - cellMargin, h - cellMargin);

        // The board ends left of the palette. With the example sizes right = 1080-188 = 892 and
        // bottom = 2000-188-4 = 1808.
        panelRects[0].set(cellMargin, cellMargin,
                w - (2 * cellMargin + span + 2 * cellMargin), h - (3 * cellMargin + (span + cellMargin)) - cellMargin);

        // Same example: the palette column spans x 896..1076 and ends at y 1620.
        panelRects[1].set(w - (2 * cellMargin + (span + cellMargin)), cellMargin,
                w - cellMargin, h - (3 * cellMargin + (span + cellMargin)) * 2 - cellMargin);

        // Sits under the palette, from y 1624 to 1808 in the example.
        panelRects[2].set(w - (2 * cellMargin + (span + cellMargin)),
                h - (3 * cellMargin + (span + cellMargin)) * 2,
                w - cellMargin, h - (3 * cellMargin + (span + cellMargin)) - cellMargin);

        scratchRect.set(0, 0, 0, 0);
        // The background is stretched to exactly w by h, which lets onDraw use the bitmap's own
        // size as the view's bounds.
        backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, w, h, true);
        for (int i = 0; i < pegBitmaps.length; i++) {
            pegBitmaps[i] = Bitmap.createScaledBitmap(pegBitmaps[i], span, span, true);
        }
        // With span 172, pegSourceRect becomes (0,0,171,171) and the solution bitmap is 688 by
        // 172, wide enough for four pegs.
        if (pegBitmaps[0] != null) {
            pegSourceRect.set(0, 0, pegBitmaps[0].getWidth() - 1,
                    pegBitmaps[0].getHeight() - 1);
            solutionBitmap = Bitmap.createBitmap(pegBitmaps[0].getWidth() * 4,
                    pegBitmaps[0].getHeight(), pegBitmaps[0].getConfig());
            solutionCanvas = new Canvas(solutionBitmap);
        }
        bullBitmap = Bitmap.createScaledBitmap(bullBitmap, span, span, true);
        neutralBitmap = Bitmap.createScaledBitmap(neutralBitmap, span, span, true);
        // Markers are half the span so that four fit in one cell in a 2 by 2 layout: 86 px each
        // for span 172.
        blackPegBitmap = Bitmap.createScaledBitmap(blackPegBitmap, span / 2, span / 2, true);
        whitePegBitmap = Bitmap.createScaledBitmap(whitePegBitmap, span / 2, span / 2, true);
        if (blackPegBitmap != null) {
            sourceRect.set(0, 0, blackPegBitmap.getWidth() - 1,
                    blackPegBitmap.getHeight() - 1);
        }

        // Palette slots share one column: with w=1080 and span 172, left is 1080-184+4 = 900, and
        // slot i starts at y = 172i + 4(i+1) + 4, so slot 0 is 8..180 and slot 8 is 1416..1588,
        // above the palette's bottom at 1620.
        for (int i = 0; i < pegRects.length; i++) {
            int left = w - (3 * cellMargin + span) + cellMargin;
            int top = i * span + ((i + 1) * cellMargin + cellMargin);
            pegRects[i].set(left, top,
                    left + span, top + span);
        }

        // Cells use the same formula on both axes: column 0 starts at x 8 and the status column 4
        // spans 712..884, inside the board's right edge at 892; row 9 spans y 1592..1764, above
        // the board's bottom at 1808.
        for (int row = 0; row < gridRects.length; row++) {
            for (int column = 0; column < gridRects[row].length; column++) {
                int left = column * span + ((column + 1) * cellMargin + cellMargin);
                int top = row * span + ((row + 1) * cellMargin + cellMargin);
                gridRects[row][column].set(left, top,
                        left + span, top + span);
            }
        }

        // The win and lose images are halved at most once, and only when they are at least one
        // cell tall.
        if (winBitmap.getHeight() >= span) {
            winBitmap = Bitmap.createScaledBitmap(winBitmap, winBitmap.getWidth() / 2,
                    winBitmap.getHeight() / 2, true);
        }
        if (loseBitmap.getHeight() >= span) {
            loseBitmap = Bitmap.createScaledBitmap(loseBitmap, loseBitmap.getWidth() / 2,
                    loseBitmap.getHeight() / 2, true);
        }

        // Both icons are squares as tall as the bottom bar, 184 in the example. Help sits at its
        // right end (892..1076) and reset sits one margin to its left (704..888).
        int iconSize = panelRects[3].bottom - panelRects[3].top;
        resetIconBitmap = Bitmap.createScaledBitmap(resetIconBitmap, iconSize, iconSize, true);
        helpIconBitmap = Bitmap.createScaledBitmap(helpIconBitmap, iconSize, iconSize, true);

        helpButtonRect.set(panelRects[3].right - iconSize,
                panelRects[3].top,
                panelRects[3].right,
                panelRects[3].bottom
        );

        resetButtonRect.set(
                helpButtonRect.left - cellMargin - iconSize,
                helpButtonRect.top,
                helpButtonRect.left - cellMargin,
                helpButtonRect.bottom
        );
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // The touch point is stored before the switch because checkForDialogPress reads it from
        // these fields.
        this.x = (int) event.getX();
        this.y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (resetButtonRect.contains(this.x, this.y)) {
                    resetPressed = true;
                    invalidate();
                }
                if (helpButtonRect.contains(this.x, this.y)) {
                    helpPressed = true;
                    invalidate();
                }
                // Returning true on DOWN is what makes the view receive the matching UP, where all
                // game actions happen.
                return true;
            case MotionEvent.ACTION_UP:
                resetPressed = false;
                invalidate();
                if (resetButtonRect.contains(this.x, this.y)) {
                    checkForDialogPress();
                }
                helpPressed = false;
                invalidate();
                if (helpButtonRect.contains(this.x, this.y)) {
                    checkForDialogPress();
                }
                // Once the game is solved, a finger-up can still open the reset and help dialogs
                // but no longer changes the board.
                if (!gameState.solved) {
                    // Row scale: 1 = incomplete, 2 = complete, 3 = checked
                    if (panelRects[2].contains(this.x, this.y)) {
                        // The cursor column wraps: 0, 1, 2, 3, then back to 0.
                        if (gameState.rows[gameState.currentRow].count < 3) {
                            gameState.rows[gameState.currentRow].count++;
                        } else {
                            gameState.rows[gameState.currentRow].count = 0;
                        }
                        invalidate();
                    }
                    for (int i = 0; i < pegRects.length; i++) {
                        if (pegRects[i].contains(this.x, this.y)) {
                            // The chosen digit overwrites whatever the cursor cell held. The row
                            // becomes scale 2 only when no slot holds -1, and is 1 otherwise.
                            gameState.rows[gameState.currentRow].digits[gameState.rows[gameState.currentRow].count] = i;
                            if (gameState.rows[gameState.currentRow].count < 3) {
                                gameState.rows[gameState.currentRow].count++;
                            } else {
                                gameState.rows[gameState.currentRow].count = 0;
                            }
                            gameState.rows[gameState.currentRow].scale = 2;
                            for (int digit : gameState.rows[gameState.currentRow].digits) {
                                if (digit == -1) {
                                    gameState.rows[gameState.currentRow].scale = 1;
                                    break;
                                }
                            }
                            gameState.dirty = true;
                            invalidate();
                            // The early return stops a palette tap from being handled again as a
                            // tap on the check cell.
                            return true;
                        }
                    }
                    int check = gameState.currentRow;
                    // Scoring runs only for the current row, only once it is full (scale 2), and
                    // only when the tap lands in that row's last cell.
                    if (gameState.rows[check].scale == 2) {
                        Rect[] rects = gridRects[check];
                        if (rects[rects.length - 1].contains(this.x, this.y)) {
                            if (check == gameState.currentRow) {
                                int[] solution = gameState.solution;
                                GuessRow currentRow = gameState.rows[check];
                                // The flags are cleared first so that matches from an earlier pass
                                // do not carry over.
                                for (int column = 0; column < 4; column++) {
                                    currentRow.marked[column] = false;
                                    currentRow.confirmed[column] = false;
                                }
                                int status = 0;
                                // First pass: each exact match adds a BLACK and claims both its
                                // guess column and its solution column, so the second pass cannot
                                // count either again.
                                for (int column = 0; column < 4; column++) {
                                    if (currentRow.digits[column] == solution[column]) {
                                        currentRow.colors[status] = PegColor.BLACK;
                                        currentRow.marked[column] = true;
                                        currentRow.confirmed[column] = true;
                                        status++;
                                    }
                                }
                                // Second pass: each unclaimed guess peg takes the first unclaimed
                                // solution position holding the same digit and adds a WHITE. With
                                // solution 1 2 3 4, guess 1 3 3 5 gives two blacks and no white,
                                // because the only 3 is already claimed; guess 2 1 5 6 gives two
                                // whites.
                                for (int column = 0; column < 4; column++) {
                                    if (!currentRow.marked[column]) {
                                        for (int j = 0; j < 4; j++) {
                                            if (!currentRow.confirmed[j]
                                                    && column != j
                                                    && currentRow.digits[column] == solution[j]) {
                                                currentRow.colors[status] = PegColor.WHITE;
                                                currentRow.marked[column] = true;
                                                currentRow.confirmed[j] = true;
                                                status++;
                                                break;
                                            }
                                        }
                                    }
                                }
                                currentRow.scale = 3;
                                // Scale 3 marks the row as checked. Four BLACK entries mean every
                                // position matched, which ends the game as a win.
                                int total = 0;
                                for (PegColor color : gameState.rows[check].colors) {
                                    if (color == PegColor.BLACK) {
                                        total++;
                                    }
                                }
                                if (total == 4) {
                                    gameState.isWinner = true;
                                    gameState.solved = true;
                                }
                                // The row advances even after a win. Checking row 9 without a win
                                // ends the game with isWinner still false, so onDraw shows the
                                // lose banner.
                                if (gameState.currentRow < 9) {
                                    gameState.currentRow++;
                                } else {
                                    gameState.solved = true;
                                }
                            }
                            invalidate();
                        }
                    }
                }
                // Every finger-up is reported as a click, whether or not it changed anything.
                super.performClick();
                return true;
            default:
                // Other actions are not consumed, so a cancelled gesture leaves the pressed flags
                // as they were.
                return false;
        }
    }

    @Override
    public final boolean performClick() {
        super.performClick();
        return true;
    }

    public void setGameViewListener(GameViewListener listener) {
        gameListener = listener;
    }

    // State management
    public Bundle getViewState() {
        // The keys here must match those read in setViewState; the rows go in as one Serializable
        // array.
        Bundle state = new Bundle();
        state.putIntArray("mSolution", gameState.solution);
        state.putInt("mCurrentRow", gameState.currentRow);
        state.putSerializable("mRowInfo", gameState.rows);
        state.putInt("mSolutionRange", gameState.maxDigit);
        state.putBoolean("mIsDirty", gameState.dirty);
        state.putBoolean("mIsGameOver", gameState.solved);
        state.putBoolean("mIsWinner", gameState.isWinner);
        return state;
    }

    public void setViewState(Bundle state) {
        gameState.solution = state.getIntArray("mSolution");
        gameState.currentRow = state.getInt("mCurrentRow");
        Object[] savedRows = (Object[]) state.getSerializable("mRowInfo");
        if (savedRows != null) {
            GuessRow[] rows = gameState.rows;
            // Saved rows are taken only when their count matches the current rows array;
            // otherwise, or when they are missing, the game is reset instead.
            if (savedRows.length == rows.length) {
                for (int i = 0; i < savedRows.length; i++) {
                    rows[i] = (GuessRow) savedRows[i];
                }
            } else {
                gameState.reset();
            }
        } else {
            gameState.reset();
        }
        // These values are read after any reset, so the saved flags and range always apply.
        gameState.maxDigit = state.getInt("mSolutionRange");
        gameState.dirty = state.getBoolean("mIsDirty");
        gameState.solved = state.getBoolean("mIsGameOver");
        gameState.isWinner = state.getBoolean("mIsWinner");
        invalidate();
    }

}
