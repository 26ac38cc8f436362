/*
 * Checks received points and routes for a car: they are stored, counted as unread, listed, and
 * shown on the map as text markers and a line when clicked, with each click marking one as read.
 * It also draws TextMarker directly onto a 200x200 native canvas to check where its bitmap and
 * caption land, and that nothing is drawn off canvas or without a position.
 */
package com.jalvavan.radshidavl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ListView;

import com.jalvavan.radshidavl.activities.RoutListViewActivity;
import com.jalvavan.radshidavl.data.ModelRoute;
import com.jalvavan.radshidavl.utils.TextMarker;

import org.junit.Test;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.core.model.Point;
import org.mapsforge.core.util.MercatorProjection;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layer;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.model.DisplayModel;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapTest extends AppTest {

    /**
     * Collects the map layers of one class, in layer order.
     */
    private static List<Layer> layers(RoutListViewActivity activity, Class<? extends Layer> type) {
        List<Layer> found = new ArrayList<>();
        for (Layer layer : ((MapView) activity.findViewById(R.id.mapView)).getLayerManager().getLayers()) {
            if (type.isInstance(layer)) {
                found.add(layer);
            }
        }
        return found;
    }

    @Test
    public void receivedPointsAndRoutesAreListedCountedAndShownOnTheMap() throws Exception {
        // The car list arrives first, giving car 7, which the point and route messages name as
        // their last field.
        receiveCars("Pride=09121111111=7");
        receiveSms(SERVICE_SENDER, "GetPoint!35.7=51.4=Tehran Azadi=7");
        // The route gives lat=lon points separated by '@', then its car id, a number and its
        // description; the two points here are what the polyline must hold.
        receiveSms(SERVICE_SENDER, "GetRoute!35.70=51.40@35.72=51.43@7=120=Trip");
        assertEquals(2, helper().getUnReadRoutCount(7));

        Intent intent = new Intent(app, RoutListViewActivity.class).putExtra("car_id", 7).putExtra("name", "Pride");
        RoutListViewActivity routes = Robolectric.buildActivity(RoutListViewActivity.class, intent).setup().get();
        ListView listView = (ListView) routes.findViewById(R.id.listView);
        assertEquals("Trip", ((ModelRoute) listView.getAdapter().getItem(0)).getDescription());
        assertEquals("Point", ((ModelRoute) listView.getAdapter().getItem(1)).getDescription());

        // Clicking the point shows one marker with its caption at its position and marks it read,
        // leaving one unread.
        shadowOf(listView).performItemClick(1);
        List<Layer> markers = layers(routes, TextMarker.class);
        assertEquals(1, markers.size());
        TextMarker marker = (TextMarker) markers.get(0);
        assertEquals("Tehran Azadi", marker.getText());
        assertEquals(new LatLong(35.7, 51.4), marker.getLatLong());
        assertEquals(1, helper().getUnReadRoutCount(7));

        // Clicking the route then shows two text markers and a two-point line, and the unread
        // count drops to zero.
        shadowOf(listView).performItemClick(0);
        assertEquals(2, layers(routes, TextMarker.class).size());
        assertEquals(2, ((Polyline) layers(routes, Polyline.class).get(0)).getLatLongs().size());
        assertEquals(0, helper().getUnReadRoutCount(7));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textMarkerDrawsItsBitmapAndCaptionOnlyWhereItIs() {
        AndroidGraphicFactory.createInstance(app);
        org.mapsforge.core.graphics.Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(app.getResources().getDrawable(R.drawable.address));
        LatLong position = new LatLong(35.7, 51.4);
        DisplayModel displayModel = new DisplayModel();
        long mapSize = MercatorProjection.getMapSize((byte) 14, displayModel.getTileSize());
        // The canvas origin lies 100 pixels up and left of the marker's pixel position at zoom 14,
        // so the marker lands at canvas pixel (100, 100); draw must use the same zoom.
        Point inside = new Point(MercatorProjection.longitudeToPixelX(51.4, mapSize) - 100,
                MercatorProjection.latitudeToPixelY(35.7, mapSize) - 100);

        Bitmap drawn = draw(new TextMarker("Tehran", position, bitmap, 0, 0, 0, 0), displayModel, inside);
        // The bitmap's colour must show at the marker point. With zero offsets the caption falls
        // in the first window, and a vertical offset of 60 moves it down by 60 rows.
        assertEquals(0xFFFF5722, drawn.getPixel(100, 100));
        assertTrue(captionPixels(drawn, 0) > 0);
        drawn = draw(new TextMarker("Tehran", position, bitmap, 0, 0, 0, 60), displayModel, inside);
        assertEquals(0, captionPixels(drawn, 0));
        assertTrue(captionPixels(drawn, 60) > 0);
        // An origin at (0, 0) puts the marker far outside the 200x200 canvas, and a null position
        // must draw nothing.
        drawn = draw(new TextMarker("Tehran", position, bitmap, 0, 0, 0, 0), displayModel, new Point(0, 0));
        assertEquals(0, drawn.getPixel(100, 100));
        assertEquals(0, captionPixels(drawn, 0));
        drawn = draw(new TextMarker("Tehran", null, bitmap, 0, 0, 0, 0), displayModel, inside);
        assertEquals(0, drawn.getPixel(100, 100));
    }

    private static Bitmap draw(TextMarker marker, DisplayModel displayModel, Point canvasPosition) {
        marker.setDisplayModel(displayModel);
        Bitmap target = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // No bounding box is passed, and the graphic context wraps the Android canvas so the
        // pixels can be read back.
        marker.draw(null, (byte) 14, AndroidGraphicFactory.createGraphicContext(new Canvas(target)), canvasPosition);
        return target;
    }

    // the caption is drawn in blue, centred right of the bitmap and above its top edge, moved down by its vertical offset
    private static int captionPixels(Bitmap drawn, int verticalOffset) {
        // Scans columns 80-199 and a 36-row band starting at row 40 plus the offset (rows 100-135
        // for offset 60), counting pixels that are strongly blue and low in red.
        int count = 0;
        for (int x = 80; x < 200; x++) {
            for (int y = 40 + verticalOffset; y < 76 + verticalOffset; y++) {
                if (Color.blue(drawn.getPixel(x, y)) > 128 && Color.red(drawn.getPixel(x, y)) < 100) {
                    count++;
                }
            }
        }
        return count;
    }
}
