/*
 * Draws a sprite from a sheet texture and steps through named frame animations and named position
 * animations once per draw call. Animations are parsed from compact strings into lists held in two
 * maps. setAnimation and setPositionAnimation choose which list the draw reads, and reset that
 * track's index and tick counter. Each drawItWithOffsetX call finds the source cell for the
 * current frame, advances the frame counters, applies one step of movement, then draws at x and y.
 * Subclasses can hook onFinishedAnimation, called when a track wraps or ends, and
 * canMoveToPosition, which can stop a movement.
 */
package com.selsarix.bubbleburst2;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BSDynamic extends BSObject {

    protected  BSTexture image;
    protected  Rect rcSource;
    protected  Point sizeSource;
    private  int animationTicks;
    private  int positionAnimationTicks;
    /**
     * Maps an animation name to its frames; the constructor always fills "idle".
     */
    Map<String, ArrayList<BSAnimationData>> animations;
    /**
     * Position animations by name; movement runs only when currentPositionAnimation names a key
     * here.
     */
    Map<String, ArrayList<BSPositionAnimationData>> positionAnimations;
    private int currentFrameIndex;
    private int currentPositionIndex;
    /**
     * Must name a key of animations whenever drawing runs, since the draw reads its frame list
     * directly.
     */
    protected String currentAnimation;
    private String currentPositionAnimation;
    /**
     * True when the frame animation plays backwards, from the last frame to the first.
     */
    private boolean isFlipped;

    /**
     * While set, neither the frame tick counter nor movement advances, but the current frame is
     * still drawn.
     */
    public boolean isPaused;

    public  BSDynamic(BSTexture _image,
                   Rect objCoord,
                   Rect rcSrc,
                   Point _sizeSource,
                   float objRotation,
                   String idleAnimation
    ) {

        image = _image;
        rcSource = rcSrc;
        sizeSource = _sizeSource;
        hidden = false;
        // objCoord is read as x, y, width, height rather than as corner coordinates; drawing
        // passes the same layout to drawAt.
        x = objCoord.left;
        y = objCoord.top;
        width = objCoord.right;
        height = objCoord.bottom;
        rcSource = rcSrc;
        rotation = objRotation;
        animationTicks = 0;
        positionAnimationTicks = 0;
        animations =  new HashMap<String, ArrayList<BSAnimationData>>();
        positionAnimations =  new HashMap<String, ArrayList<BSPositionAnimationData>>();
        currentFrameIndex = 0;
        currentPositionIndex = 0;
        currentAnimation = "idle";
        currentPositionAnimation = "";
        isFlipped = false;
        isPaused = false;
        // idleAnimation becomes the "idle" animation, which is also the starting one. Drawing
        // looks the current animation up, so idleAnimation must parse.
        addAnimation(currentAnimation, idleAnimation);
    }


    public void addAnimation(String animationName, String animationString ) {

        // Each comma-separated frame is written as frame[:rotation] or frame#delay[:rotation]. For
        // example "1#4,2#4:90,5:180" gives frame 1 for 4 ticks, frame 2 for 4 ticks rotated 90,
        // and frame 5 for 1 tick rotated 180.
        String[] animFrames = animationString.split(",");
        ArrayList<BSAnimationData> animData = new ArrayList<>();
        for(String animFrame : animFrames) {
            String[] animParts = animFrame.split("#");
            BSAnimationData currentFrame = new BSAnimationData();
            currentFrame.frame = Integer.parseInt(animParts[0].split(":")[0]);
            // Delay defaults to one tick, so a plain frame number changes on every draw.
            currentFrame.delayInTicks = 1;
            if(animParts.length > 1) {
                String[] valParts = animParts[1].split(":");
                // When a # part is present, a rotation written before it, as in "3:90#5", is
                // ignored; only a rotation after the delay counts.
                if (valParts.length > 1) {
                    currentFrame.delayInTicks = Integer.parseInt(valParts[0]);
                    currentFrame.rotation = Integer.parseInt(valParts[1]);
                } else {
                    currentFrame.delayInTicks = Integer.parseInt(animParts[1]);
                }
            } else {
                String[] valParts = animParts[0].split(":");
                if (valParts.length > 1) {
                    currentFrame.rotation = Integer.parseInt(valParts[1]);
                }
            }
            animData.add(currentFrame);
        }
        // Replaces any animation already stored under the same name.
        animations.put(animationName, animData);
    }


    /**
     * Each comma-separated step is delay#dx:dy, a total offset spread over delay ticks;
     * "10#100:-50" moves 10 and -5 per tick for 10 ticks. The # part is required.
     */
    public void addPositionAnimation(String animationName, String animationString ) {
        String[] animFrames = animationString.split(",");
        ArrayList<BSPositionAnimationData> animData = new ArrayList<BSPositionAnimationData>();
        for(String animFrame : animFrames) {
            String[] frameData = animFrame.split("#");
            BSPositionAnimationData currentPos = new BSPositionAnimationData();
            currentPos.delayInTicks = Integer.parseInt(frameData[0]);
            String[] posData = frameData[1].split(":");
            currentPos.position = new Point(Integer.parseInt(posData[0]), Integer.parseInt(posData[1]));
            animData.add(currentPos);
        }
        positionAnimations.put(animationName, animData);
    }


    public void setHidden(boolean isHidden) {

        hidden = isHidden;
    }

    /**
     * Names are compared ignoring case, so asking for the running animation keeps its progress.
     */
    public void setPositionAnimation(String animationName) {
        if(currentPositionAnimation.equalsIgnoreCase(animationName))
            return;
        positionAnimationTicks = 0;
        currentPositionAnimation = animationName;
        currentPositionIndex = 0;
    }

    /**
     * rewind plays the named animation backwards from its last frame. The call does nothing only
     * when both the name (ignoring case) and the direction match; changing direction restarts the
     * animation.
     */
    public void setAnimation(String animationName, boolean rewind) {
        if(currentAnimation.equalsIgnoreCase(animationName) && isFlipped == rewind)
            return;
        isFlipped = rewind;
        if(!isFlipped) {
            currentFrameIndex = 0;
        } else {
            // Reads the list for the new name, so this branch needs that name to have been added.
            ArrayList<BSAnimationData> animationData = animations.get(animationName);
            if(animationData.size() > 0)
                currentFrameIndex = animationData.size() - 1;
        }
        animationTicks = 0;
        currentAnimation = animationName;
    }

    /**
     * Empty hook for subclasses. It is called with the name of a frame animation when it wraps,
     * and with the name of a position animation when it ends or is blocked.
     */
    public  void onFinishedAnimation(String animationName) {

    }

    public void setAnimation(String animationName) {
        setAnimation(animationName, false);
    }

    public void drawIt() {
        drawItWithOffsetX(0);
    }

    /**
     * offsetX shifts only the drawn rectangle, not the stored x.
     */
    public void drawItWithOffsetX(int offsetX) {
        ArrayList<BSAnimationData> animationData = animations.get(currentAnimation);
        if(animationData.size() > 0) {

            // rcSource.right and bottom are read as the sheet's width and height, split into
            // sizeSource cells. Frames are counted 1-based, row by row. If no cell matches, the
            // top-left of rcSource is used.
            int columns = rcSource.right / sizeSource.x;

            int rows = rcSource.bottom / sizeSource.y;
            int srcX = rcSource.left;
            int srcY = rcSource.top;
            // Cells are counted until the frame's 0-based index is reached. With rcSource 256 wide
            // and 64-wide cells there are 4 columns, so frame 6 (index 5) sits at row 1, column 1,
            // and the source starts 64 right and 64 down.
            int curFrameIndex = 0;
            boolean done = false;
            BSAnimationData data = animationData.get(currentFrameIndex);
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    if (curFrameIndex == data.frame - 1) {
                        done = true;
                        srcX = srcX + sizeSource.x*j;
                        srcY = srcY + sizeSource.y*i;
                        break;
                    }
                    curFrameIndex++;
                }
                if (done) break;
            }


            // The counter is bumped before the delay check, so a frame with delay 2 shows for two
            // draws. Frames advance even while hidden.
            if(!isPaused)
                animationTicks++;

            if (animationTicks >= data.delayInTicks) {
                animationTicks = 0;
                // Wrapping past either end resets to the opposite end and fires
                // onFinishedAnimation, so animations loop.
                if(!isFlipped) {
                    currentFrameIndex++;
                    if (currentFrameIndex > animationData.size() - 1) {
                        currentFrameIndex = 0;
                        onFinishedAnimation(currentAnimation);
                    }
                } else {
                    currentFrameIndex--;
                    if (currentFrameIndex < 0) {
                        currentFrameIndex = animationData.size() - 1;
                        onFinishedAnimation(currentAnimation);
                    }
                }
            }
            // Movement steps only while visible, so a hidden sprite holds its place in its
            // position animation.
            if (!hidden) {
                ArrayList<BSPositionAnimationData> positionData = positionAnimations.get(currentPositionAnimation);

                if(positionData != null) {
                    BSPositionAnimationData posData = positionData.get(currentPositionIndex);
                    // The per-tick step is the total offset divided by the delay and truncated
                    // toward zero, so "3#10:0" moves 3 per tick and 9 in total.
                    int posx = (int) ((float)posData.position.x / posData.delayInTicks);
                    int posy = (int) ((float)posData.position.y / posData.delayInTicks);
                    if(!isPaused) {
                        // canMoveToPosition receives the per-tick delta, not an absolute position.
                        // When it refuses, the animation ends at once.
                        if (canMoveToPosition(new Point(posx, posy))) {
                            positionAnimationTicks++;
                            moveDelta(new Point(posx, posy));
                        } else {
                            currentPositionIndex = 0;
                            onFinishedAnimation(currentPositionAnimation);
                            // "none" is used as the name for no movement; unless an animation was
                            // added under it, the lookup returns null and nothing moves.
                            setPositionAnimation("none");
                        }
                    }

                    // The tick counter grows only on moves, so paused time does not use up a step.
                    if(positionAnimationTicks >= posData.delayInTicks) {
                        positionAnimationTicks = 0;
                        currentPositionIndex++;
                        if (currentPositionIndex > positionData.size() - 1) {
                            currentPositionIndex = 0;
                            onFinishedAnimation(currentPositionAnimation);
                            setPositionAnimation("none");
                        }
                    }
                }

                image.drawAt(
                        new Rect((int) x + offsetX, (int) y, (int) width, (int) height),
                        new Rect(srcX, srcY, sizeSource.x, sizeSource.y), data.rotation
                );
            }
        }
    }


    public void moveDelta(Point pos) {
        x += pos.x;
        y += pos.y;
    }

    public void moveTo(Point pos) {
        x = pos.x;
        y = pos.y;
    }

    /**
     * Always allows movement here; subclasses can override it to stop a position animation early.
     */
    public boolean canMoveToPosition(Point pos) {
        return true;
    }
}
