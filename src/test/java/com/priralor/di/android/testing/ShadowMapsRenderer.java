package com.priralor.di.android.testing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzad;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.internal.zzcc;
import com.google.android.gms.maps.internal.zzf;
import com.google.android.gms.maps.internal.zzi;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A plain stand-in for the maps renderer, which lives in Google Play services and which this host
 * lacks. The served maps library loads the renderer's creator through zzcc; this shadow hands it
 * one made here instead, so that MapView, SupportMapFragment, MapsInitializer, GoogleMap, Marker,
 * CameraUpdateFactory and BitmapDescriptorFactory run as served over these delegates. A map draws
 * no tiles: it keeps its camera, its markers and what the app sets on it (listeners, info-window
 * adapter, style, type), and its view holds a view for each marker, placed by the camera (Web
 * Mercator, 256dp tiles), tagged with the marker's id, and the info window that shows. A tap on a
 * marker's view or on the info window does what a tap on the map does. Needs instrumentedPackages
 * for zzcc.
 */
@Implements(zzcc.class)
public class ShadowMapsRenderer {

    /** The renderer's creator (zzf): its camera-update and bitmap factories, and a map for each MapView or map fragment. */
    @Implementation
    protected static zzf zza(Context context, MapsInitializer.Renderer renderer) {
        return proxy(zzf.class, (name, args) -> {
            switch (name) {
                case "zze":
                    return proxy(ICameraUpdateFactoryDelegate.class, ShadowMapsRenderer::cameraUpdate);
                case "zzj":
                    // BitmapDescriptorFactory: fromBitmap (zzg) keeps its bitmap, the others draw the default pin
                    return proxy(zzk.class, (factory, bitmap) -> ObjectWrapper.wrap("zzg".equals(factory) ? bitmap[0] : null));
                case "zzg":
                    return new StandInMap((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]),
                            args[1] == null ? null : ((GoogleMapOptions) args[1]).getCamera()).delegate(IMapViewDelegate.class);
                case "zzf":
                    return new StandInMap((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]), null).delegate(IMapFragmentDelegate.class);
                default:
                    return null;
            }
        });
    }

    /** A camera update: the camera it moves to from the given one, on a map of the given size. */
    interface CameraUpdate {
        CameraPosition from(CameraPosition camera, int width, int height, float density);
    }

    static IObjectWrapper cameraUpdate(String name, Object[] args) {
        CameraUpdate update;
        switch (name) {
            case "newLatLngZoom":
                update = (camera, width, height, density) -> new CameraPosition((LatLng) args[0], (Float) args[1], camera.tilt, camera.bearing);
                break;
            case "zoomIn":
                update = (camera, width, height, density) -> new CameraPosition(camera.target, camera.zoom + 1, camera.tilt, camera.bearing);
                break;
            case "zoomOut":
                update = (camera, width, height, density) -> new CameraPosition(camera.target, camera.zoom - 1, camera.tilt, camera.bearing);
                break;
            case "newLatLngBounds":
                update = (camera, width, height, density) -> fit((LatLngBounds) args[0], width, height, (Integer) args[1], density);
                break;
            case "newLatLngBoundsWithSize":
                update = (camera, width, height, density) -> fit((LatLngBounds) args[0], (Integer) args[1], (Integer) args[2], (Integer) args[3], density);
                break;
            default:
                throw new UnsupportedOperationException("the maps stand-in has no camera update " + name);
        }
        return ObjectWrapper.wrap(update);
    }

    /** The camera that shows the whole of the bounds inside the padding, north up. */
    static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("Map size can't be 0: the map view is not laid out yet");
        }
        double across = x(bounds.northeast.longitude) - x(bounds.southwest.longitude);
        double down = y(bounds.southwest.latitude) - y(bounds.northeast.latitude);
        double scale = Math.min((width - 2 * padding) / across, (height - 2 * padding) / down) / (256 * density);
        return new CameraPosition(bounds.getCenter(), (float) Math.min(21, Math.log(scale) / Math.log(2)), 0, 0);
    }

    /** Web Mercator: where a longitude and a latitude lie across the world's map, from 0 to 1. */
    static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** One map: its view, camera and markers, and what the app set on it, by setter. */
    static class StandInMap {
        final FrameLayout view;
        CameraPosition camera;
        final List<StandInMarker> markers = new ArrayList<>();
        final Map<String, Object> settings = new HashMap<>();
        final IGoogleMapDelegate map = proxy(IGoogleMapDelegate.class, this::call);
        StandInMarker infoMarker;
        View infoWindow;
        int markerCount;

        StandInMap(Context context, CameraPosition camera) {
            view = new FrameLayout(context);
            this.camera = camera != null ? camera : new CameraPosition(new LatLng(0, 0), 0, 0, 0);
            view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> place());
        }

        /** The MapView's or the map fragment's delegate: it hands out the map's view, and the map on the main thread. */
        <T> T delegate(Class<T> type) {
            return proxy(type, (name, args) -> {
                switch (name) {
                    case "getView":
                    case "onCreateView":
                        if (view.getParent() != null) {
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                        return ObjectWrapper.wrap(view);
                    case "getMap":
                        return map;
                    case "isReady":
                        return true;
                    case "getMapAsync":
                        new Handler(Looper.getMainLooper()).post(() -> remote(() -> {
                            ((zzat) args[0]).zzb(map);
                            return null;
                        }));
                        return null;
                    default:
                        return null;
                }
            });
        }

        Object call(String name, Object[] args) {
            switch (name) {
                case "addMarker":
                    StandInMarker marker = new StandInMarker(this, (MarkerOptions) args[0]);
                    markers.add(marker);
                    place();
                    return marker.delegate;
                case "clear":
                    hideInfoWindow();
                    markers.clear();
                    view.removeAllViews();
                    return null;
                case "moveCamera":
                case "animateCamera":
                    camera = ((CameraUpdate) ObjectWrapper.unwrap((IObjectWrapper) args[0]))
                            .from(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
                    place();
                    return null;
                case "getCameraPosition":
                    return camera;
                case "getUiSettings":
                    return proxy(IUiSettingsDelegate.class, this::call);
                case "setOnMapLoadedCallback":
                    // the map has loaded once its view is attached and laid out
                    view.post(() -> remote(() -> {
                        ((zzap) args[0]).zzb();
                        return null;
                    }));
                    return null;
                case "setMapStyle":
                    settings.put(name, args[0]);
                    return true;
                default:
                    // the map's and its UI settings' setters
                    if (name.startsWith("set")) {
                        settings.put(name, args[0]);
                    }
                    return null;
            }
        }

        /** Puts each marker's view, and the info window, where the camera shows the marker's position. */
        void place() {
            double scale = 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
            for (StandInMarker marker : markers) {
                marker.view.setTranslationX((float) (view.getWidth() / 2.0 + (x(marker.position.longitude) - x(camera.target.longitude)) * scale));
                marker.view.setTranslationY((float) (view.getHeight() / 2.0 + (y(marker.position.latitude) - y(camera.target.latitude)) * scale));
            }
            if (infoWindow != null) {
                infoWindow.setTranslationX(infoMarker.view.getTranslationX());
                infoWindow.setTranslationY(infoMarker.view.getTranslationY() - infoWindow.getHeight());
            }
        }

        /** A tap on a marker: an open info window closes, the app's listener runs, and unless it took the tap the camera centres on the marker and its info window opens. */
        void tap(StandInMarker marker) {
            hideInfoWindow();
            zzav listener = (zzav) settings.get("setOnMarkerClickListener");
            if (listener == null || !remote(() -> listener.zzb(marker.delegate))) {
                camera = new CameraPosition(marker.position, camera.zoom, camera.tilt, camera.bearing);
                showInfoWindow(marker);
                place();
            }
        }

        /** The info window from the app's adapter (its window, else its contents), else the title and snippet; a tap on it goes to the app's listener. */
        void showInfoWindow(StandInMarker marker) {
            hideInfoWindow();
            zzi adapter = (zzi) settings.get("setInfoWindowAdapter");
            View window = adapter == null ? null : (View) ObjectWrapper.unwrap(remote(() -> adapter.zzc(marker.delegate)));
            if (window == null && adapter != null) {
                window = (View) ObjectWrapper.unwrap(remote(() -> adapter.zzb(marker.delegate)));
            }
            if (window == null && marker.title != null) {
                TextView text = new TextView(view.getContext());
                text.setText(marker.snippet == null ? marker.title : marker.title + "\n" + marker.snippet);
                window = text;
            }
            if (window == null) {
                return;
            }
            window.setOnClickListener(tapped -> {
                zzad listener = (zzad) settings.get("setOnInfoWindowClickListener");
                if (listener != null) {
                    remote(() -> {
                        listener.zzb(marker.delegate);
                        return null;
                    });
                }
            });
            infoMarker = marker;
            infoWindow = window;
            view.addView(window);
            place();
        }

        void hideInfoWindow() {
            if (infoWindow != null) {
                view.removeView(infoWindow);
            }
            infoMarker = null;
            infoWindow = null;
        }
    }

    /** One marker: what the app gave it, and its view on the map, whose tag is the marker's id. */
    static class StandInMarker {
        final StandInMap map;
        final String id;
        final ImageView view;
        final zzaj delegate = proxy(zzaj.class, this::call);
        final LatLng position;
        final String title;
        final String snippet;
        Object tag;

        StandInMarker(StandInMap map, MarkerOptions options) {
            this.map = map;
            id = "m" + map.markerCount++;
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            view = new ImageView(map.view.getContext());
            view.setTag(id);
            view.setContentDescription(title);
            setIcon(options.getIcon() == null ? null : (Bitmap) ObjectWrapper.unwrap(options.getIcon().zza()));
            view.setVisibility(options.isVisible() ? View.VISIBLE : View.GONE);
            view.setOnClickListener(tapped -> map.tap(this));
            map.view.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** The marker's bitmap, or the default pin: a red dot. */
        void setIcon(Bitmap icon) {
            if (icon != null) {
                view.setImageBitmap(icon);
            } else {
                ShapeDrawable pin = new ShapeDrawable(new OvalShape());
                pin.getPaint().setColor(Color.RED);
                int size = Math.round(24 * view.getResources().getDisplayMetrics().density);
                pin.setIntrinsicWidth(size);
                pin.setIntrinsicHeight(size);
                view.setImageDrawable(pin);
            }
        }

        /** Marker's calls, by its delegate's names. */
        Object call(String name, Object[] args) {
            switch (name) {
                case "zzj": // getPosition
                    return position;
                case "zzm": // getTitle
                    return title;
                case "zzl": // getSnippet
                    return snippet;
                case "zzk": // getId
                    return id;
                case "zzi": // getTag
                    return ObjectWrapper.wrap(tag);
                case "zzz": // setTag
                    tag = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return null;
                case "zzt": // setIcon
                    setIcon((Bitmap) ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    return null;
                case "zzB": // setVisible
                    view.setVisibility((Boolean) args[0] ? View.VISIBLE : View.GONE);
                    return null;
                case "zzD": // showInfoWindow
                    map.showInfoWindow(this);
                    return null;
                case "zzn": // hideInfoWindow
                    if (map.infoMarker == this) {
                        map.hideInfoWindow();
                    }
                    return null;
                case "zzE": // equals
                    return args[0] == delegate;
                case "zzg": // hashCode
                    return id.hashCode();
                default:
                    return null;
            }
        }
    }

    /** Answers a delegate's methods by name. */
    interface Calls {
        Object call(String name, Object[] args) throws Exception;
    }

    /** The interface with each method answered by calls; null for a primitive is its zero. */
    static <T> T proxy(Class<T> type, Calls calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Object[] given = args == null ? new Object[0] : args;
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return self == given[0];
                    case "hashCode":
                        return System.identityHashCode(self);
                    default:
                        return type.getSimpleName();
                }
            }
            Object result = calls.call(method.getName(), given);
            Class<?> returns = method.getReturnType();
            return result == null && returns.isPrimitive() && returns != void.class ? Array.get(Array.newInstance(returns, 1), 0) : result;
        }));
    }

    /** A call to the library's side of the binder, which is in this process. */
    interface Remote<T> {
        T call() throws RemoteException;
    }

    static <T> T remote(Remote<T> call) {
        try {
            return call.call();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
