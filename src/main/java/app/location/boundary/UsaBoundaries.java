/*
 * The constructor builds seven polygons through buildPolygon, which parses an X and a Y
 * string-array resource with parseCoordinates. The context must be set before that, because
 * parsing reads resources through it.
 */
package app.location.boundary;

import android.content.Context;

import com.itv.tv.platform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Used to define the boundaries of 'United States' and its territories.
 */
public class UsaBoundaries {
    /**
     * The order is continental, Alaska, Hawaii, Virgin Islands, Puerto Rico, Guam and Mariana, and
     * American Samoa; each entry is {xs, ys}.
     */
    public List<double[][]> polygons;

    public UsaBoundaries(Context context) {
        this.context = context;
        this.polygons = new ArrayList<>();
        this.polygons.add(buildPolygon(R.array.USA_CONTINENTAL_X, R.array.USA_CONTINENTAL_Y));
        this.polygons.add(buildPolygon(R.array.USA_ALASKA_X, R.array.USA_ALASKA_Y));
        this.polygons.add(buildPolygon(R.array.USA_HAWAII_X, R.array.USA_HAWAII_Y));
        this.polygons.add(buildPolygon(R.array.USA_VIRGIN_ISLANDS_X, R.array.USA_VIRGIN_ISLANDS_Y));
        this.polygons.add(buildPolygon(R.array.USA_PUERTO_RICO_X, R.array.USA_PUERTO_RICO_Y));
        this.polygons.add(buildPolygon(R.array.USA_GUAM_MARIANA_X, R.array.USA_GUAM_MARIANA_Y));
        this.polygons.add(buildPolygon(R.array.USA_AMERICA_SAMOA_X, R.array.USA_AMERICA_SAMOA_Y));
    }

    /**
     * @param coordinates_resource_id string-array resource holding the X or the Y coordinates of a polygon
     */
    public final double[] parseCoordinates(int coordinates_resource_id) {
        String[] coordinates = context.getResources().getStringArray(coordinates_resource_id);
        // A null array yields an empty result instead of an exception.
        int coordinates_num = coordinates != null ? coordinates.length : 0;
        double[] _coordinates = new double[coordinates_num];
        for (int i = 0; i < coordinates_num; i++) {
            // Each entry must be a decimal string: {"-1.5", "2"} becomes {-1.5, 2.0}, and a
            // non-numeric entry throws NumberFormatException.
            _coordinates[i] = Double.parseDouble(coordinates[i]);
        }
        return _coordinates;
    }

    public double[][] buildPolygon(int x_coordinates_resource_id, int y_coordinates_resource_id) {
        double[] x_coordinates = parseCoordinates(x_coordinates_resource_id);
        double[] y_coordinates = parseCoordinates(y_coordinates_resource_id);
        // Index 0 holds X and index 1 holds Y; the two lengths are not checked against each other.
        double[][] polygon = new double[][] {x_coordinates, y_coordinates};
        return polygon;
    }


    public Context context;
}
