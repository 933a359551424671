package au.com.melmeren.model.geo.json;

import au.com.melmeren.process.geo.json.GeoJsonAdapter;
import au.com.melmeren.process.geo.json.GeoJsonType;
import java.util.List;
import java.util.Map;

/**
 * A geometry that reads and writes itself as GeoJSON coordinates plus metadata. Java, so that each
 * Kotlin implementation chooses the nullability of the list elements.
 */
public interface IGeoJSONGeometry {
    GeoJsonType getGeoJSONType();

    List<Object> getGeoJSONCoordinates(GeoJsonAdapter geoJSONAdapter);

    void setGeoJSONCoordinates(List<Object> geoJSONGeometryObject);

    Map<String, String> getGeoJSONMetadata(GeoJsonAdapter geoJSONAdapter);

    void setGeoJSONMetadata(Map<String, Object> metaData);
}
