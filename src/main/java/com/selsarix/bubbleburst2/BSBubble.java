/*
 * Represents one coloured bubble on the game grid. It finds its neighbours by probing a shared
 * list of scene objects at cell centres, and it spreads selection, deselection and bursting to
 * neighbours by recursion. A state value (idle, selecting, dying, dead, dropping or moving) gates
 * every action, so each step of a chain proceeds only from the right state and the recursion stops
 * at bubbles it has already visited. Drop and move slides are built as position animations sized
 * in cells and cached by name. When an animation finishes, the bubble goes back to idle, or after
 * a burst it is hidden as dead. A bubble can be written to a Parcel and rebuilt from one.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BSBubble extends BSDynamic implements  Parcelable {
    public int colorIndex;
    /**
     * Grid geometry taken from the texture. Only the public constructor sets it; the Parcel
     * constructor leaves it and dynamicObjects null.
     */
    private BSViewParams params;

    private final static int DEAD_STATE = 3;
    private final static int DYING_STATE = 2;
    private final static int IDLE_STATE = 1;
    private final static int DROP_STATE = 4;
    private final static int MOVE_STATE = 5;
    private final static int SELECTING_STATE = 6;

    /**
     * index is only carried through the parcel here.
     */
    int state;
    int index;
    /**
     * The shared list that is scanned for neighbours. Only objects whose class is exactly BSBubble
     * are counted.
     */
    public ArrayList<BSObject> dynamicObjects;

    @Override
    public String toString() {
        // Prints the colour index alone, for example "3".
        return "" + colorIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (colour, x, y, state, index) must match the read order in the Parcel
        // constructor.
        dest.writeInt(colorIndex);
        dest.writeFloat(x);
        dest.writeFloat(y);
        dest.writeInt(state);
        dest.writeInt(index);

    }


    public static final Creator<BSBubble> CREATOR = new Creator<BSBubble>() {
        @Override
        public BSBubble createFromParcel(Parcel source) {
            return new BSBubble(source);
        }

        @Override
        public BSBubble[] newArray(int size) {
            return new BSBubble[size];
        }
    };


    private BSBubble(Parcel parcel) {
        // The colour read first builds the same frame string as the public constructor. For
        // example, colour 2 gives 2*12+1 = "25", and the line below turns it back into (25-1)/12 =
        // 2.
        super(null, new Rect(0, 0, 0, 0), new Rect(0, 0, 0, 0),
                new Point(0, 0), 0.0f, String.format("%d", parcel.readInt()
                * 12 + 1));
        // The colour comes back from the idle frame that it named.
        colorIndex = (animations.get("idle").get(0).frame - 1) / 12;
        // The remaining reads follow the order used in writeToParcel.
        x = parcel.readFloat();
        y = parcel.readFloat();
        state = parcel.readInt();
        index = parcel.readInt();

    }

    public BSBubble(BSTexture image, Point cell, int colorIndex,
                    ArrayList<BSObject> dynamicObjects) {
        super(image, new Rect(cell.x, cell.y, 0, 0), new Rect(0, 0, 0, 0),
                new Point(0, 0), 0.0f, String.format("%d", colorIndex * 12 + 1));
        // The public constructor starts from idle. Passing a null image throws here.
        params = image.params;
        this.state = IDLE_STATE;
        this.colorIndex = colorIndex;
        this.dynamicObjects = dynamicObjects;
        width = params.BUBBLE_SIZE;
        height = width;
        rcSource = new Rect(0, 1024, 512, 512);
        sizeSource = new Point(64, 64);
        String idleFrame;
        String burnFrames;
        // For each colour, the idle frame is colorIndex*12+1, the select frame is the next one,
        // and the burn runs 11 frames from there. For colour 1 that gives idle 13, select 14 and
        // burn 14 to 24. Any other colour uses colour 0's select and burn frames but keeps its own
        // idle frame.
        switch (this.colorIndex) {
            case 0:
                idleFrame = "2";
                burnFrames = "2,3,4,5,6,7,8,9,10,11,12";
                break;
            case 1:
                idleFrame = "14";
                burnFrames = "14,15,16,17,18,19,20,21,22,23,24";
                break;
            case 2:
                idleFrame = "26";
                burnFrames = "26,27,28,29,30,31,32,33,34,35,36";
                break;
            case 3:
                idleFrame = "38";
                burnFrames = "38,39,40,41,42,43,44,45,46,47,48";
                break;
            case 4:
                idleFrame = "50";
                burnFrames = "50,51,52,53,54,55,56,57,58,59,60";
                break;
            default:
                idleFrame = "2";
                burnFrames = "2,3,4,5,6,7,8,9,10,11,12";
        }
        // The bounds are scaled from the bubble size. With a 64-pixel bubble they come out as 12,
        // 12, 43, 43.
        bounds = new Rect((int) (width * 0.197f),
                (int) (height * 0.197f), (int) (width * 0.6857f),
                (int) (height * 0.6857f));
        isGameEntity = true;
        addAnimation("select", idleFrame);
        addAnimation("burn", burnFrames);
        setAnimation("idle");
    }

    /**
     * Probes a 1x1 rectangle at the centre of the given cell and returns the first bubble whose
     * screen bounds cover it, or null if none does. For example, with LEFT_OFFSET 10, CELL_SIZE 40
     * and cell 2, the probe x is 10+80+20 = 110.
     */
    public BSBubble getBubbleAtCell(int cellIndex, int row) {
        Point point = new Point(
                params.LEFT_OFFSET + params.CELL_SIZE * cellIndex
                        + params.CELL_SIZE / 2, params.TOP_OFFSET
                + params.CELL_SIZE * row + params.CELL_SIZE / 2);
        for (BSObject o : dynamicObjects) {
            if (o.getClass() == BSBubble.class) {
                BSBubble b = (BSBubble) o;

                Rect cellRect = new Rect(point.x, point.y, point.x + 1,
                        point.y + 1);
                if (Rect.intersects(cellRect, b.getScreenBounds())) {
                    return b;
                }
            }
        }
        return null;
    }

    @Override
    public void onFinishedAnimation(String aniName) {
        // Any finished animation name that reaches the prefix checks needs at least four
        // characters, because substring(0, 4) throws on a shorter name.
        if (aniName.equalsIgnoreCase("burn") && state == DYING_STATE) {
            state = DEAD_STATE;
            setHidden(true);
        } else if (aniName.substring(0, 4).equalsIgnoreCase("drop")
                && state == DROP_STATE) {
            state = IDLE_STATE;
        } else if (aniName.substring(0, 4).equalsIgnoreCase("move")
                && state == MOVE_STATE) {
            state = IDLE_STATE;
        }
    }

    public boolean isDropping() {
        return state == DROP_STATE;
    }

    public void dropIt(int cells) {
        // Only an idle bubble starts a drop, so a bubble that is already sliding ignores further
        // requests until its animation ends.
        if (state == IDLE_STATE) {
            state = DROP_STATE;
            String posAnimationName = String.format("drop%d", cells);
            // Animations are cached per cell count. For example, cells 2 and CELL_SIZE 40 build
            // "4#0:80,1#0:4,1#0:-4".
            if (positionAnimations.get(posAnimationName) == null)
                addPositionAnimation(posAnimationName, String.format(
                        "%d#0:%d,1#0:%d,1#0:-%d", cells * 2, cells
                                * params.CELL_SIZE, cells * 2, cells * 2));
            setPositionAnimation(posAnimationName);
        }
    }

    public boolean isMoving() {
        return state == MOVE_STATE;
    }

    public void moveIt(int cells) {
        if (state == IDLE_STATE) {
            state = MOVE_STATE;
            String posAnimationName = String.format("move%d", cells);
            if (positionAnimations.get(posAnimationName) == null)
                addPositionAnimation(posAnimationName, String.format(
                        "%d#%d:0,1#%d:0,1#-%d:0", cells * 2, cells
                                * params.CELL_SIZE, cells, cells));
            setPositionAnimation(posAnimationName);
        }

    }

    /**
     * Checks the four straight neighbours in the order top, bottom, left, right and returns on the
     * first one with the same colour. Diagonal bubbles do not count.
     */
    public boolean hasNearBubbles() {
        BSBubble topBubble = topBubble();
        if (topBubble != null && topBubble.colorIndex == colorIndex)
            return true;
        BSBubble bottomBubble = bottomBubble();
        if (bottomBubble != null && bottomBubble.colorIndex == colorIndex)
            return true;
        BSBubble leftBubble = leftBubble();
        if (leftBubble != null && leftBubble.colorIndex == colorIndex)
            return true;
        BSBubble rightBubble = rightBubble();
        if (rightBubble != null && rightBubble.colorIndex == colorIndex)
            return true;
        return false;
    }

    public int getCell() {
        // The cell is measured from the right edge. For example, right 130, LEFT_OFFSET 10 and
        // CELL_SIZE 40 give 120/40 - 1 = 2. getRow uses the bottom edge in the same way.
        return (getScreenBounds().right - params.LEFT_OFFSET)
                / params.CELL_SIZE - 1;
    }

    public int getRow() {
        return (getScreenBounds().bottom - params.TOP_OFFSET)
                / params.CELL_SIZE - 1;
    }

    public BSBubble leftBubble() {
        // Each neighbour lookup checks the grid edge before probing, so bubbles on the border get
        // null instead of a probe outside the grid.
        int cell = getCell() - 1;
        if (cell >= 0)
            return getBubbleAtCell(cell, getRow());
        return null;
    }

    public BSBubble topBubble() {
        int row = getRow() - 1;
        if (row >= 0) {
            return getBubbleAtCell(getCell(), row);
        }
        return null;
    }

    public BSBubble rightBubble() {
        int cell = getCell() + 1;
        if (cell < params.CELLS_COUNT)
            return getBubbleAtCell(cell, getRow());
        return null;
    }

    public BSBubble bottomBubble() {
        int row = getRow() + 1;
        if (row < params.ROWS_COUNT)
            return getBubbleAtCell(getCell(), row);
        return null;
    }

    public void deselect() {
        // Deselection spreads through every selected neighbour whatever its colour. Resetting this
        // bubble to idle before recursing keeps the walk from coming back to it.
        if (state == SELECTING_STATE) {
            state = IDLE_STATE;
            if (topBubble() != null)
                topBubble().deselect();
            if (bottomBubble() != null)
                bottomBubble().deselect();
            if (leftBubble() != null)
                leftBubble().deselect();
            if (rightBubble() != null)
                rightBubble().deselect();
        }
    }

    public void select() {
        // Marking this bubble as selecting before recursing makes it a flood fill: calls that loop
        // back see a non-idle state and stop, so each connected bubble of the same colour is
        // selected once. The recursion depth grows with the size of the group.
        if (state == IDLE_STATE) {
            state = SELECTING_STATE;
            if (topBubble() != null) {
                if (topBubble().colorIndex == colorIndex) {
                    topBubble().select();
                }
            }
            if (bottomBubble() != null) {
                if (bottomBubble().colorIndex == colorIndex) {
                    bottomBubble().select();
                }
            }
            if (leftBubble() != null) {
                if (leftBubble().colorIndex == colorIndex) {
                    leftBubble().select();
                }
            }
            if (rightBubble() != null) {
                if (rightBubble().colorIndex == colorIndex) {
                    rightBubble().select();
                }
            }
        }
    }

    public void die() {
        // Only selected bubbles burn. The burn starts here, and onFinishedAnimation later marks
        // the bubble dead and hides it. Neighbours of the same colour that are not selecting are
        // skipped by their own state check.
        if (state == SELECTING_STATE) {
            state = DYING_STATE;
            setAnimation("burn");
            if (topBubble() != null) {
                if (topBubble().colorIndex == colorIndex) {
                    topBubble().die();
                }
            }
            if (bottomBubble() != null) {
                if (bottomBubble().colorIndex == colorIndex) {
                    bottomBubble().die();
                }
            }
            if (leftBubble() != null) {
                if (leftBubble().colorIndex == colorIndex) {
                    leftBubble().die();
                }
            }
            if (rightBubble() != null) {
                if (rightBubble().colorIndex == colorIndex) {
                    rightBubble().die();
                }
            }

        }
    }

    public boolean isDying() {
        return state == DYING_STATE;
    }

    public boolean isDead() {
        return state == DEAD_STATE;
    }

    public boolean isSelected() {
        return state == SELECTING_STATE;
    }

    @Override
    public void drawIt() {
        // The highlight is drawn before the sprite, so it sits behind the bubble. It is a
        // CELL_SIZE square offset by (BUBBLE_SIZE - CELL_SIZE)/2; for example, a 48 bubble in a 40
        // cell shifts it by 4.
        if (isSelected()) {
            image.fillRect(
                    new Rect((int) x
                            + (params.BUBBLE_SIZE - params.CELL_SIZE) / 2,
                            (int) y
                                    + (params.BUBBLE_SIZE - params.CELL_SIZE)
                                    / 2, params.CELL_SIZE, params.CELL_SIZE),
                    0.15f, 0.15f, 0.15f, 0.0f);
        }
        super.drawIt();
    }

}
