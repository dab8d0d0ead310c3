/*
 * Provides a movable clipart sticker: a RelativeLayout inflated from the clipart layout that holds
 * the image, a border, and delete, rotate and scale buttons. A touch on the view itself drags it
 * by changing its left and top margins; the scale button resizes it about its centre and the
 * rotate button turns it. All three gestures share the coordinate fields and the layoutParams
 * field, so each one has to begin with its own ACTION_DOWN before its move events make sense.
 * setFreeze turns off every edit, and hideControls and showControls toggle the handles.
 */
package com.cc.diwaligreetingsmaker.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cc.diwaligreetingsmaker.R;

@SuppressLint("NewApi")
public class ClipartView extends RelativeLayout {
    public LayoutInflater inflater;
    /**
     * When true, drags, resizes, rotations and deletion are ignored, though the touches are still
     * consumed.
     */
    boolean frozen = false;
    ImageButton deleteButton, rotateButton, scaleButton;
    ImageView border;
    public ImageView clipartImage;
    Context context;
    RelativeLayout clipartLayout, parentLayout;
    LayoutParams layoutParams;
    /**
     * These are scratch values shared by the three touch listeners. downX and downY hold the
     * finger offset during a drag, the press point during a resize, and a vector from the centre
     * during a rotation.
     */
    int downX, downY, initialWidth, initialHeight, centerX, centerY, startLeftMargin, startTopMargin;
    float startRotation, scale = 1;

    public ClipartView(final Context context) {
        super(context);
        this.context = context;
        clipartLayout = this;

        downX = 0;
        downY = 0;
        centerX = 0;
        centerY = 0;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.clipart, this, true);
        deleteButton = (ImageButton) findViewById(R.id.del);
        rotateButton = (ImageButton) findViewById(R.id.rotate);
        scaleButton = (ImageButton) findViewById(R.id.sacle);
        border = (ImageView) findViewById(R.id.image);
        // The view starts at 250 by 250 pixels; the scale gesture later changes width and height
        // on this same params object.
        layoutParams = new LayoutParams(250, 250);
        clipartLayout.setLayoutParams(layoutParams);
        clipartImage = (ImageView) findViewById(R.id.clipart);

        clipartImage.setImageResource(R.mipmap.ic_launcher);

        // The image's tag holds the last color passed to setColor, and is 0 before any color is
        // applied.
        clipartImage.setTag(0);

        this.setOnTouchListener(new View.OnTouchListener() {
            final GestureDetector gestureDetector = new GestureDetector(
                    context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    return false;
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The controls reappear on every touch, even while frozen, because this runs
                // before the frozen check.
                showControls();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (frozen) return true;
                        clipartLayout.invalidate();
                        gestureDetector.onTouchEvent(event);
                        clipartLayout.bringToFront();
                        // bringToFront draws this clipart above its sibling views, and
                        // performClick runs any click listener registered on this view.
                        clipartLayout.performClick();

                        // Stores the finger's offset from the view's margins, so a move sets
                        // leftMargin = rawX - downX and the view keeps the same grip point. For
                        // example, leftMargin 100 and a press at rawX 160 give downX 60; a move to
                        // rawX 200 then puts leftMargin at 140.
                        downX = (int) (event.getRawX() - layoutParams.leftMargin);
                        downY = (int) (event.getRawY() - layoutParams.topMargin);


                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (frozen) return true;
                        int rawX = (int) event.getRawX();
                        int rawY = (int) event.getRawY();
                        parentLayout = (RelativeLayout) getParent();
                        // Allow dragging until only a third of the clipart remains inside the parent
                        if (rawX - downX > -(clipartLayout.getWidth() * 2 / 3) && rawX - downX < parentLayout.getWidth() - clipartLayout.getWidth() / 3)
                            layoutParams.leftMargin = rawX - downX;
                        if (rawY - downY > -(clipartLayout.getHeight() * 2 / 3) && rawY - downY < parentLayout.getHeight() - clipartLayout.getHeight() / 3)
                            layoutParams.topMargin = rawY - downY;
                        // Large negative margins keep the view from being squeezed at the parent's edges
                        layoutParams.rightMargin = -9999999;
                        layoutParams.bottomMargin = -9999999;
                        clipartLayout.setLayoutParams(layoutParams);

                        break;
                    default:
                        break;
                }
                // Returning true claims the gesture, which is what makes the following ACTION_MOVE
                // events arrive here.
                return true;
            }
        });

        scaleButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (frozen) return true;
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                layoutParams = (LayoutParams) clipartLayout.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clipartLayout.invalidate();
                        downX = rawX;
                        downY = rawY;
                        // The size and margins at press time are the base for every move, so a
                        // resize is measured from the press and not added up event by event.
                        initialWidth = clipartLayout.getWidth();
                        initialHeight = clipartLayout.getHeight();
                        int[] location = new int[2];
                        clipartLayout.getLocationOnScreen(location);
                        startLeftMargin = layoutParams.leftMargin;
                        startTopMargin = layoutParams.topMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // r is the drag direction in degrees, shifted from -180..180 into 0..360.
                        // Subtracting the view's rotation gives the drag direction relative to the
                        // clipart's own axes.
                        float r = (float) Math.toDegrees(Math.atan2(rawY - downY, rawX - downX));
                        if (r < 0) r += 360;
                        int dx = rawX - downX;
                        int dy = rawY - downY;

                        // Project the drag onto the clipart's rotated axes
                        double distance = Math.sqrt(dx * dx + dy * dy);

                        int x = (int) (distance * Math.cos(Math.toRadians(r - clipartLayout.getRotation())));
                        int y = (int) (distance * Math.sin(Math.toRadians(r - clipartLayout.getRotation())));

                        // Each side grows by twice the projected drag and the matching margin
                        // moves back by the drag, so the clipart grows about its centre. For
                        // example, with no rotation, width 250 and a 50 px drag to the right give
                        // width 350 and a leftMargin 50 lower.
                        int w = initialWidth + (2 * x);
                        int h = initialHeight + (2 * y);

                        // A width or height of 150 or less is not applied, which sets the smallest
                        // size the clipart can shrink to along each axis.
                        if (w > 150) {
                            layoutParams.width = w;
                            layoutParams.leftMargin = startLeftMargin - x;
                        }
                        if (h > 150) {
                            layoutParams.height = h;
                            layoutParams.topMargin = startTopMargin - y;
                        }
                        clipartLayout.setLayoutParams(layoutParams);
                        // Signals the change through the view's long-click listener, as setColor
                        // also does.
                        clipartLayout.performLongClick();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        rotateButton.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (frozen) return true;
                layoutParams = (LayoutParams) clipartLayout.getLayoutParams();
                parentLayout = (RelativeLayout) getParent();
                int[] parentLocation = new int[2];
                parentLayout.getLocationOnScreen(parentLocation);
                // The touch point is converted to the parent's coordinates, the same space as the
                // margins used for the centre below.
                int x = (int) event.getRawX() - parentLocation[0];
                int y = (int) event.getRawY() - parentLocation[1];

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clipartLayout.invalidate();
                        startRotation = clipartLayout.getRotation();
                        centerX = (layoutParams.leftMargin + (getWidth() / 2));
                        centerY = (layoutParams.topMargin + (getHeight() / 2));
                        downX = x - centerX;
                        // The y axis is flipped (centre minus touch) so that atan2 measures
                        // counterclockwise angles the usual mathematical way.
                        downY = centerY - y;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        double angleA = Math.toDegrees(Math.atan2(downY, downX));
                        double angleB = Math.toDegrees(Math.atan2(centerY - y, x - centerX));

                        // Press angle minus current angle is the clockwise turn of the finger
                        // around the centre, which matches the clockwise sense of setRotation. For
                        // example, a press right of centre (0 degrees) followed by a move straight
                        // below it (-90 degrees) gives 90, so the view turns 90 degrees clockwise
                        // from startRotation.
                        int finalAngle = (int) (angleA - angleB);

                        // Negative turns are wrapped into 0..359 before being added to
                        // startRotation and reduced modulo 360.
                        if (finalAngle < 0) finalAngle += 360;

                        clipartLayout.setRotation((finalAngle + startRotation) % 360);

                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frozen) return;
                parentLayout = (RelativeLayout) getParent();
                // The parent's click handling runs before this view is detached from it.
                parentLayout.performClick();
                parentLayout.removeView(clipartLayout);
            }
        });

    }


    /**
     * INVISIBLE hides the handles and border but keeps their space in the layout, so the clipart's
     * size and position do not change.
     */
    public void hideControls() {
        deleteButton.setVisibility(INVISIBLE);
        rotateButton.setVisibility(INVISIBLE);
        scaleButton.setVisibility(INVISIBLE);
        border.setVisibility(INVISIBLE);
    }

    public ImageView getImageView() {
        return clipartImage;
    }

    public float getOpacity() {
        return clipartImage.getAlpha();
    }

    public void setColor(int color) {
        clipartImage.getDrawable().setColorFilter(null);
        // Grayscale the image and shift it towards the chosen color
        float[] colorTransform =
                {       0.33f, 0.33f, 0.33f, 0, Color.red(color),
                        0.33f, 0.33f, 0.33f, 0,  Color.green(color),
                        0.33f, 0.33f, 0.33f, 0,  Color.blue(color),
                        0,        0,    0, 1,  0};
        // Each output channel is a third of R+G+B plus that channel of the chosen color, with
        // alpha untouched. For example, a pixel (90,90,90) tinted with (255,0,0) gives about
        // (255,89,89), because the red sum is clamped at 255.
        ColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);

        clipartImage.getDrawable().setColorFilter(colorFilter);
        clipartImage.setTag(color);
        clipartLayout.performLongClick();
    }

    public void setFreeze(boolean isFrozen) {
        frozen = isFrozen;
    }


    public void showControls() {
        deleteButton.setVisibility(VISIBLE);
        rotateButton.setVisibility(VISIBLE);
        scaleButton.setVisibility(VISIBLE);
        border.setVisibility(VISIBLE);
    }
}
