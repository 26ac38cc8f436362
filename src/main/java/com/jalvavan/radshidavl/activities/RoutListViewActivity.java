/*
 * Shows one car's stored points and routes in a list together with a mapsforge MapView. The list
 * is rebuilt from the database on every onResume and after each click. Clicking a row marks that
 * route read and redraws the map overlays with its points. When checkMapFile finds a map file, it
 * is drawn as a tile layer that stays in place while overlays are swapped. The activity registers
 * itself in MyApplication.routListViewActivity while started and frees the map in onDestroy.
 */
package com.jalvavan.radshidavl.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvavan.radshidavl.MyApplication;
import com.jalvavan.radshidavl.R;
import com.jalvavan.radshidavl.data.DatabaseHelper;
import com.jalvavan.radshidavl.data.DatabaseTableStrings;
import com.jalvavan.radshidavl.data.ModelPoint;
import com.jalvavan.radshidavl.data.ModelRoute;
import com.jalvavan.radshidavl.data.OrmLiteBaseActionBarActivity;
import com.jalvavan.radshidavl.utils.TextMarker;
import com.jalvavan.radshidavl.utils.Utils;

import org.mapsforge.core.graphics.Bitmap;
import org.mapsforge.core.graphics.Color;
import org.mapsforge.core.graphics.Paint;
import org.mapsforge.core.graphics.Style;
import org.mapsforge.core.model.LatLong;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.android.util.AndroidUtil;
import org.mapsforge.map.android.view.MapView;
import org.mapsforge.map.layer.Layers;
import org.mapsforge.map.layer.overlay.Polyline;
import org.mapsforge.map.layer.renderer.TileRendererLayer;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.InternalRenderTheme;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class RoutListViewActivity extends OrmLiteBaseActionBarActivity<DatabaseHelper> {

    ListView listView;
    MapView mapView;
    int car_id;
    List<ModelRoute> routes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The graphic factory must exist before setContentView inflates the MapView and before any
        // Paint or Bitmap is made through AndroidGraphicFactory.INSTANCE.
        AndroidGraphicFactory.createInstance(getApplication());
        setContentView(R.layout.activity_rout_list);
        Intent intent = getIntent();
        car_id = intent.getIntExtra("car_id", 0);
        setTitle("نقاط و مسیرها " + intent.getStringExtra("name"));
        MyApplication.routListViewActivity = this;

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.setBuiltInZoomControls(true);
        mapView.setZoomLevel((byte) 14);
        File mapFile = Utils.checkMapFile(this, true);
        // Without a map file there is no base layer, and the view shows only the route overlays.
        if (mapFile != null) {
            // The tile cache is named "routMapCache" and sized from the view's tile size and
            // overdraw factor, with a screen ratio of 1.
            TileRendererLayer tileRendererLayer = new TileRendererLayer(
                    AndroidUtil.createTileCache(this, "routMapCache", mapView.getModel().displayModel.getTileSize(), 1f, mapView.getModel().frameBufferModel.getOverdrawFactor()),
                    new MapFile(mapFile), mapView.getModel().mapViewPosition, AndroidGraphicFactory.INSTANCE);
            tileRendererLayer.setXmlRenderTheme(InternalRenderTheme.DEFAULT);
            mapView.getLayerManager().getLayers().add(tileRendererLayer);
        }

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    showRoute(routes.get(position));
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                // Rebinding refreshes the list so the clicked route's unread mark disappears; it
                // runs even when showRoute failed.
                bindData();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.showStartupMessage(this);
    }

    @Override
    public void onResume() {
        MyApplication.routListViewActivity = this;
        bindData();
        super.onResume();
    }

    @Override
    public void onStop() {
        MyApplication.routListViewActivity = null;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the MapView's layers and resources, which were set up once in onCreate.
        mapView.destroyAll();
        super.onDestroy();
    }

    // the car's points and routes, newest first
    public void bindData() {
        try {
            routes = getHelper().getRouteDao().queryBuilder()
                    .orderBy(DatabaseTableStrings.ROUTE_FIELD_ID, false)
                    .where().eq(DatabaseTableStrings.ROUTE_FIELD_CAR_ID, car_id).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        listView.setAdapter(new ArrayAdapter<ModelRoute>(this, R.layout.activity_view_message, routes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ModelRoute route = getItem(position);
                // Routes carry no status text, so the shared row shows an empty status and the
                // description as its caption.
                return MessageListViewActivity.bindRow(convertView, parent, route.getDescription(), route.getDate(), "", route.getIs_read());
            }
        });
    }

    // marks the point or route read and draws it: a line through its points and a captioned marker on each
    void showRoute(ModelRoute route) throws SQLException {
        route.setIs_read(1);
        getHelper().getRouteDao().update(route);

        Layers layers = mapView.getLayerManager().getLayers();
        // Walking backwards keeps indexes valid while removing. With [tiles, line, marker,
        // marker], it removes positions 3, 2 and 1 and keeps the tile layer at 0, so only the
        // previous route's overlays go.
        for (int i = layers.size() - 1; i >= 0; i--) {
            if (!(layers.get(i) instanceof TileRendererLayer)) {
                layers.remove(i);
            }
        }
        Paint paint = AndroidGraphicFactory.INSTANCE.createPaint();
        paint.setColor(Color.BLUE);
        paint.setStrokeWidth(4);
        paint.setStyle(Style.STROKE);
        Polyline polyline = new Polyline(paint, AndroidGraphicFactory.INSTANCE);
        // The line is added before the markers, so the markers are drawn on top of it.
        layers.add(polyline);
        // One bitmap from the address drawable is shared by every marker of the route.
        Bitmap bitmap = AndroidGraphicFactory.convertToBitmap(getResources().getDrawable(R.drawable.address));
        List<ModelPoint> points = getHelper().getPointDao().queryForEq(DatabaseTableStrings.POINT_FIELD_ROUTE_ID, route.getId());
        for (ModelPoint point : points) {
            // Coordinates are stored as text; Double.parseDouble throws NumberFormatException for
            // text that is not a number.
            LatLong latLong = new LatLong(Double.parseDouble(point.getLatitude()), Double.parseDouble(point.getLongitude()));
            polyline.getLatLongs().add(latLong);
            layers.add(new TextMarker(point.getAddress(), latLong, bitmap, 0, 0, 0, 0));
        }
        if (!points.isEmpty()) {
            // The map centers on the first point in query order; a route with no points leaves the
            // map where it was.
            mapView.setCenter(polyline.getLatLongs().get(0));
        }
    }
}
