/*
 * Checks DefaultMeasurementScorer against circle, box, polygon, line and point fences laid out
 * around one centre, and checks the GeoJSON export and import of geometries. Test points sit a
 * given number of metres due north of the centre, so each one's distance to a fence's northern
 * edge is known. assertScores runs the same seven checks on each area fence.
 */
package au.com.melmeren.model.geo

import au.com.melmeren.point.data.MoshiProvider
import au.com.melmeren.process.geo.json.GeoJsonAdapter
import au.com.melmeren.process.geo.metrics.DefaultMeasurementScorer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class GeometryTest {
    private val scorer = DefaultMeasurementScorer()

    // About 111 m per 0.001 degree of latitude.
    private fun north(metres: Double) = Point(-37.81 + metres / 111_195.0, 144.96)

    /**
     * The point at 50 m is inside. A 5 m circle at 98 m spans 93 to 103 m and so crosses a 100 m
     * edge, while one at 140 m spans 135 to 145 m and misses it; widening that last circle to 100
     * m (40 to 240 m) makes it reach the fence.
     */
    private fun assertScores(fence: Geometry, inside: Point, border: Point, outside: Point) {
        assertTrue(scorer.containsPoint(fence, inside))
        assertTrue(scorer.containsCircle(fence, Circle(inside, 5.0)))
        assertFalse(scorer.containsCircle(fence, Circle(border, 5.0)))
        assertTrue(scorer.intersects(fence, Circle(border, 5.0)))
        assertFalse(scorer.containsPoint(fence, outside))
        assertFalse(scorer.intersects(fence, Circle(outside, 5.0)))
        assertTrue(scorer.intersects(fence, Circle(outside, 100.0)))
    }

    @Test
    fun theScorerTellsInsideBorderAndOutsideForEachFence() {
        val centre = north(0.0)
        assertScores(Circle(centre, 100.0), north(50.0), north(98.0), north(140.0))
        // The box and the polygon have their northern edge 100 m north of the centre.
        val edge = north(100.0).latitude
        // Only the northern edge is near: the south edge at -37.82 is about 1.1 km away, and the
        // east and west edges sit 0.01 degree of longitude off.
        assertScores(BoundingBox(edge, 144.97, -37.82, 144.95), north(50.0), north(98.0), north(140.0))
        assertScores(Polygon(listOf(Point(edge, 144.95), Point(edge, 144.97), Point(-37.82, 144.97), Point(-37.82, 144.95))),
            north(50.0), north(98.0), north(140.0))
        val line = LineString(listOf(Point(edge, 144.95), Point(edge, 144.97)))
        // north(100.0) lies exactly on the line, yet the test expects a line to contain no point.
        assertFalse(scorer.containsPoint(line, north(100.0)))
        assertTrue(scorer.intersects(line, Circle(north(98.0), 5.0)))
        assertFalse(scorer.intersects(line, Circle(north(50.0), 5.0)))
        // A point fence meets a 5 m circle centred 3 m away but not one centred 30 m away.
        assertTrue(scorer.intersects(Point(-37.81, 144.96), Circle(north(3.0), 5.0)))
        assertFalse(scorer.intersects(Point(-37.81, 144.96), Circle(north(30.0), 5.0)))
    }

    @Test
    fun geometriesExportGeoJsonAndReadItBack() {
        val adapter = GeoJsonAdapter()
        val box = BoundingBox(-37.80, 144.97, -37.82, 144.95)
        val ring = box.getGeoJSONCoordinates(adapter)
        // The ring's first position is the box's west longitude then its north latitude, in
        // GeoJSON's longitude-first order.
        assertEquals(listOf(144.95, -37.80), (ring[0] as List<*>)[0])
        val readBox = BoundingBox()
        readBox.setGeoJSONCoordinates(ring)
        assertEquals(box, readBox)

        val line = LineString(listOf(Point(-37.80, 144.95), Point(-37.81, 144.96)))
        // Starting from a one-vertex line shows that reading replaces the vertices: an append
        // would leave three, not two.
        val readLine = LineString(listOf(Point(0.0, 0.0)))
        readLine.setGeoJSONCoordinates(line.getGeoJSONCoordinates(adapter))
        assertEquals(line.vertices, readLine.vertices)
        assertEquals(line.end, readLine.end)
        assertEquals(2, readLine.verticesSize)
        // An empty coordinate list is rejected.
        assertThrows(IllegalArgumentException::class.java) { readLine.setGeoJSONCoordinates(emptyList()) }

        val circle = Circle(Point(-37.81, 144.96), 150.0)
        // The circle's first ring holds 17 positions. readCircle equals circle after only its
        // metadata is set, so the metadata must carry everything that equality compares.
        assertEquals(17, (circle.getGeoJSONCoordinates(adapter)[0] as List<*>).size)
        // Metadata values are JSON texts, as a GeoJSON document carries them.
        val json = MoshiProvider.moshi().adapter(Any::class.java)
        val readCircle = Circle()
        readCircle.setGeoJSONMetadata(circle.getGeoJSONMetadata(adapter).mapValues { json.fromJson(it.value) })
        assertEquals(circle, readCircle)
    }
}
