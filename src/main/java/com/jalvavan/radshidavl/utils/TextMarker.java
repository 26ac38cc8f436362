package com.jalvavan.radshidavl.utils;

import org.mapsforge.core.graphics.Align;
import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Canvas;
import org.mapsforge.core.graphics.Color;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.BoundingBox;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.model.Rectangle;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.overlay.Marker;

/**
 * A TextMarker is a {@link Marker} with an additional caption.
 */
public class TextMarker extends Marker {

    /**
     * The caption text of this TextMarker.
     */
    private String text;
    /**
     * Caption offsets, added to the bitmap's right edge and top.
     */
    private int textHorizontalOffset = 0;

    private int textVerticalOffset = 0;

    /**
     * Creates a new TextMarker with the specified bitmap and caption.
     *
     * @param text                   the caption text of this marker.
     * @param latLong                the initial geographical coordinates of this marker.
     * @param bitmap                 the initial bitmap of this marker.
     * @param markerHorizontalOffset the horizontal marker offset.
     * @param markerVerticalOffset   the vertical marker offset.
     * @param horizontalOffset       the horizontal text offset.
     * @param verticalOffset         the vertical text offset.
     */
    public TextMarker(String text, LatLong latLong, Bitmap bitmap, int markerHorizontalOffset, int markerVerticalOffset, int horizontalOffset, int verticalOffset) {
        super(latLong, bitmap, markerHorizontalOffset, markerVerticalOffset);
        this.text = text;
        textHorizontalOffset = horizontalOffset;
        textVerticalOffset = verticalOffset;
    }

    /**
     * Draws the text and marker on the given canvas.
     *
     * @param boundingBox   the current bounding box of the map at the time the marker is drawn.
     * @param zoomLevel     the current zoom level of the map at the time the marker is drawn.
     * @param canvas        the canvas to draw the marker into.
     * @param canvasPosition the top-left pixel position of the canvas in absolute pixel coordinates.
     */
    @Override
    public synchronized void draw(BoundingBox boundingBox, byte zoomLevel, Canvas canvas, Point canvasPosition) {
        // nothing to draw without a position or a bitmap
        if (this.getLatLong() == null || this.getBitmap() == null) {
            return;
        }
        // convert the LatLong coordinates to pixel coordinates based on the projection
        long mapSize = MercatorProjection.getMapSize(zoomLevel, this.displayModel.getTileSize());
        double pixelX = MercatorProjection.longitudeToPixelX(this.getLatLong().longitude, mapSize);
        double pixelY = MercatorProjection.latitudeToPixelY(this.getLatLong().latitude, mapSize);

        // calculate the top-left coordinates for the bitmap
        int halfBitmapWidth = this.getBitmap().getWidth() / 2;
        int halfBitmapHeight = this.getBitmap().getHeight() / 2;
        // The bitmap is centred on the position, shifted by the marker offsets, then moved into
        // canvas coordinates. For example, pixelX 1000, canvas x 900 and width 40 give left = 80
        // plus the offset.
        int left = (int) (pixelX - canvasPosition.x - halfBitmapWidth + this.getHorizontalOffset());
        int top = (int) (pixelY - canvasPosition.y - halfBitmapHeight + this.getVerticalOffset());
        int right = left + this.getBitmap().getWidth();
        int bottom = top + this.getBitmap().getHeight();

        // check if the bitmap would be inside the canvas bitmap
        Rectangle bitmapRectangle = new Rectangle(left, top, right, bottom);
        Rectangle canvasRectangle = new Rectangle(0, 0, canvas.getWidth(), canvas.getHeight());
        // Only the bitmap's rectangle is tested. A caption whose bitmap lies wholly off-canvas is
        // not drawn, even if the text itself would be visible.
        if (canvasRectangle.intersects(bitmapRectangle)) {
            canvas.drawBitmap(this.getBitmap(), left, top);
            // A new Paint is created on every draw call.
            Paint paint = AndroidGraphicFactory.INSTANCE.createPaint();
            paint.setColor(Color.BLUE);
            paint.setStrokeWidth(1);
            paint.setStyle(Style.FILL);
            paint.setTextAlign(Align.CENTER);
            // Text size follows the bitmap, e.g. a 40 px bitmap gives 20 px text.
            paint.setTextSize(halfBitmapWidth);

            int width = this.getBitmap().getWidth();
            // With CENTER alignment the text is centred horizontally on the bitmap's right edge
            // plus the offset. The y value is the text baseline, at the bitmap's top plus the
            // offset.
            canvas.drawText(getText(), left + width + getTextHorizontalOffset(), top + getTextVerticalOffset(), paint);
        }
    }

    /**
     * @return the text of this marker.
     */
    public String getText() {
        return this.text;
    }

    public int getTextHorizontalOffset() {
        return textHorizontalOffset;
    }

    public int getTextVerticalOffset() {
        return textVerticalOffset;
    }
}
