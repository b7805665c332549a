/*
 * Geocodes the addresses of a load origin and its stops with Android's Geocoder when their
 * coordinates are missing. Results are kept in a caller-owned map keyed by address, and failures
 * are stored too, so an address is queried at most once while that map lives. Whatever stays
 * missing ends up as 0.0, and the same load object is returned.
 */
package unnamed;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.priralor.di.app.xml.DIAppLoad;
import com.priralor.di.app.xml.DIAppStop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds no state besides the logger; all work happens in the two static methods.
 */
public class LoadCoordinateUpdater
   {
   public static AppLogger log = new AppLogger(LoadCoordinateUpdater.class);

   /**
    * Returns a PriceRange used as a geocoding result: minPrice holds latitude and maxPrice
    * longitude. maxQuantity holds the outcome: LEVEL_LOW for a hit, LEVEL_MEDIUM for no match,
    * LEVEL_HIGH when the lookup threw. Lookup exceptions are caught and logged.
    */
   public static PriceRange getGeoCodeResultFromAddress(Geocoder geocoder, String locationName)
      {
      PriceRange priceRange = new PriceRange();
      try
         {
         // Asks for at most one match, and only the first entry is used.
         ArrayList<Address> addressList = (ArrayList<Address>) geocoder.getFromLocationName(locationName, 1);
         if ((addressList != null) && (addressList.size() > 0))
            {
            Address address = addressList.get(0);
            double latitude = address.getLatitude();
            double longitude = address.getLongitude();
            priceRange.minPrice = latitude;
            priceRange.maxPrice = longitude;
            priceRange.maxQuantity = PriceRange.LEVEL_LOW;
            }
         else
            {
            log.logger.info("Geo Coding Address Failed for address : " + locationName);
            priceRange.maxQuantity = PriceRange.LEVEL_MEDIUM;
            }
         }
      catch (Exception e)
         {
         log.logger.info("Geo Coding Address Failed for address : " + locationName);
         priceRange.maxQuantity = PriceRange.LEVEL_HIGH;
         log.logger.error("Exception in getGeoCodeResultFromAddress.", e);
         }
      return priceRange;
      }

   // Fills in missing coordinates of the load origin and its stops, reusing earlier geocoding results from the cache.
   public static DIAppLoad updateCoordinatesForLoad(DIAppLoad load, Context context, HashMap<String, PriceRange> coordinatesCache)
      {
      // Without a geocoder no lookups happen at all, but the zero fill below still runs.
      if (Geocoder.isPresent())
         {
         Geocoder geocoder = new Geocoder(context, Locale.getDefault());
         // For one specific login name the origin lookup is skipped; its stops are still
         // processed.
         if (!StopManager.getInstance(context).loginName.equals("com.priralor.wellryde")) if ((load.getLoadHeader().getOriginLatitude() == null) || (load.getLoadHeader().getOriginLongitude() == null))
            {
            // The key is built with street, city, state and zip included, and serves both as the
            // geocoder query and as the cache key, so identical addresses share one entry.
            LoadHeaderFormatter loadKey = new LoadHeaderFormatter(load.getLoadHeader());
            loadKey.includeStreet = true;
            loadKey.includeCity = true;
            loadKey.includeState = true;
            loadKey.includeZip = true;
            String geoLocationAttributes = loadKey.toKey();
            // A cached failure is only logged and never retried; e.g. a LEVEL_MEDIUM entry leaves
            // the origin null until the 0.0 fill.
            if (coordinatesCache.get(geoLocationAttributes) != null)
               {
               PriceRange priceRange = coordinatesCache.get(geoLocationAttributes);
               if (priceRange.maxQuantity.equals(PriceRange.LEVEL_LOW))
                  {
                  load.getLoadHeader().setOriginLatitude(priceRange.minPrice);
                  load.getLoadHeader().setOriginLongitude(priceRange.maxPrice);
                  log.logger.info("updated LatLng For LoadId: " + load.getLoadHeader().getLoadId() + " with oldData");
                  }
               else if (priceRange.maxQuantity.equals(PriceRange.LEVEL_MEDIUM))
                  {
                  log.logger.warn("STATUS_EMPTY_RESULT in last request..LatLng update failed For LoadId: " + load.getLoadHeader().getLoadId());
                  }
               else if (priceRange.maxQuantity.equals(PriceRange.LEVEL_HIGH))
                  {
                  log.logger.warn("STATUS_SERVICE_UNAVAILABLE in last request..LatLng update failed For LoadId: " + load.getLoadHeader().getLoadId());
                  }
               }
            else
               {
               PriceRange priceRange = getGeoCodeResultFromAddress(geocoder, geoLocationAttributes);
               coordinatesCache.put(geoLocationAttributes, priceRange);

               // E.g. a lookup returning latitude 40.7 and longitude -74.0 stores both on the
               // origin, and the same pair is already cached under the key for later loads.
               if (priceRange.maxQuantity.equals(PriceRange.LEVEL_LOW))
                  {
                  load.getLoadHeader().setOriginLatitude(priceRange.minPrice);
                  load.getLoadHeader().setOriginLongitude(priceRange.maxPrice);
                  log.logger.info("updated LatLng For LoadId: " + load.getLoadHeader().getLoadId() + " with & Lat:" + priceRange.minPrice + " & Long:" + priceRange.maxPrice);
                  }
               else
                  {
                  log.logger.error("LatLng update failed For LoadId: " + load.getLoadHeader().getLoadId() + " with Status:" + priceRange.maxQuantity);
                  }
               }
            }
         // A null stop list is skipped here and again in the zero fill.
         if (load.getStops() != null)
            {
            for (DIAppStop stop : load.getStops())
               {
               // Stops follow the same cache-then-geocode path with their own street, city, state
               // and zip key, so two stops at one address cost a single lookup.
               if ((stop.getLatitude() == null) || (stop.getLongitude() == null))
                  {

                  DeliveryStopSummary stopKey = new DeliveryStopSummary(stop);
                  stopKey.includeStreet = true;
                  stopKey.includeCity = true;
                  stopKey.includeState = true;
                  stopKey.includeZip = true;
                  String geoLocationAttributes = stopKey.toKey();
                  if (coordinatesCache.get(geoLocationAttributes) != null)
                     {
                     PriceRange priceRange = coordinatesCache.get(geoLocationAttributes);
                     if (coordinatesCache.get(geoLocationAttributes) != null)
                        {
                        priceRange = coordinatesCache.get(geoLocationAttributes);
                        if (priceRange.maxQuantity.equals(PriceRange.LEVEL_LOW))
                           {
                           stop.setLatitude(priceRange.minPrice);
                           stop.setLongitude(priceRange.maxPrice);
                           log.logger.info("updated LatLng For StopId: " + stop.getStopId() + " with oldData");
                           }
                        else if (priceRange.maxQuantity.equals(PriceRange.LEVEL_MEDIUM))
                           {
                           log.logger.warn("STATUS_EMPTY_RESULT in last request..LatLng update failed For StopId:" + stop.getStopId());
                           }
                        else if (priceRange.maxQuantity.equals(PriceRange.LEVEL_HIGH))
                           {
                           log.logger.warn("STATUS_SERVICE_UNAVAILABLE in last request..LatLng update failed For StopId:" + stop.getStopId());
                           }
                        }
                     }
                  else
                     {
                     PriceRange priceRange = getGeoCodeResultFromAddress(geocoder, geoLocationAttributes);
                     coordinatesCache.put(geoLocationAttributes, priceRange);
                     if (priceRange.maxQuantity.equals(PriceRange.LEVEL_LOW))
                        {
                        stop.setLatitude(priceRange.minPrice);
                        stop.setLongitude(priceRange.maxPrice);
                        log.logger.info("updated LatLng For StopId: " + stop.getStopId() + " with & Lat:" + priceRange.minPrice + " & Long:" + priceRange.maxPrice);
                        }
                     else
                        {
                        log.logger.error("LatLng update failed For StopId: " + stop.getStopId() + " with Status:" + priceRange.maxQuantity);
                        }
                     }

                  }
               }
            }
         }
      else
         {
         log.logger.error("GeoCoder Not available in updateCoordinatesForLoad Id:" + load.getLoadHeader().getLoadId());
         }

      // Anything still null, whether geocoding failed, was skipped or had no geocoder, becomes
      // 0.0, so the returned load carries no null coordinates.
      if (load.getLoadHeader().getOriginLatitude() == null)
         {
         load.getLoadHeader().setOriginLatitude(0D);
         }
      if (load.getLoadHeader().getOriginLongitude() == null)
         {
         load.getLoadHeader().setOriginLongitude(0D);
         }
      if (load.getStops() != null)
         {
         for (DIAppStop stop : load.getStops())
            {
            if (stop.getLongitude() == null)
               {
               stop.setLongitude(0D);
               }
            if (stop.getLatitude() == null)
               {
               stop.setLatitude(0D);
               }

            }
         }
      return load;
      }

   }
