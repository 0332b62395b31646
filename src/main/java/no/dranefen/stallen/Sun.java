/*
 * Computes the sun's elevation for a place and instant from series in Julian centuries. It then
 * uses that elevation to decide darkness and to search forward in 10-minute steps for the next
 * change from dark to light. isDark calls elevation, nextSunrise calls isDark, and no state is
 * kept between calls.
 */
package no.dranefen.stallen;

import kotlin.ranges.RangesKt;

public final class Sun {

	public static final int $stable;
	public static final Sun INSTANCE;

	private Sun() {
	}

	private static final double toRadians(double d) {
		return (3.141592653589793d * d) / 180.0d;
	}

	// Solar elevation angle in degrees above the horizon.
	public final double elevation(double latitude, double longitude, long epochMs) {
		double ms = epochMs;
		// Days since the Unix epoch plus 2440587.5 give a Julian day; subtracting 2451545 and
		// dividing by 36525 gives centuries. Example: epochMs 0 gives (2440587.5 - 2451545) /
		// 36525 = -0.3.
		double centuries = (ms / 8.64E07 + 2.4405875E06 - 2451545) / 36525;
		double fullCircle = 360;
		double meanLongitude = ((0.0003032 * centuries + 36000.76983) * centuries + 280.46646) % fullCircle;
		double meanAnomaly = toRadians((35999.05029 - 0.0001537 * centuries) * centuries + 357.52911);
		double eccentricity = 0.016708634 - (1.267e-07 * centuries + 4.2037e-05) * centuries;
		double center1 = (1.914602 - (1.4e-05 * centuries + 0.004817) * centuries) * Math.sin(meanAnomaly);
		double two = 2;
		double twoAnomaly = two * meanAnomaly;
		double center2 = (0.019993 - 0.000101 * centuries) * Math.sin(twoAnomaly) + center1;
		double center = Math.sin(3 * meanAnomaly) * 0.000289 + center2;
		double omega = toRadians(125.04 - 1934.136 * centuries);
		double apparentLongitude = toRadians(center + meanLongitude - 0.00569 - Math.sin(omega) * 0.00478);
		double sixty = 60;
		double obliquity = toRadians(Math.cos(omega) * 0.00256
				+ (((21.448 - ((0.00059 - 0.001813 * centuries) * centuries + 46.815) * centuries) / sixty + 26) / sixty + 23));
		double sinObliquity = Math.sin(obliquity);
		double declination = Math.asin(Math.sin(apparentLongitude) * sinObliquity);
		double halfObliquity = obliquity / two;
		double tan = Math.tan(halfObliquity);
		double y = Math.tan(halfObliquity) * tan;
		double meanLongitudeRad = toRadians(meanLongitude);
		double four = 4;
		double twoLongitude = two * meanLongitudeRad;
		double eq1 = Math.sin(twoLongitude) * y - Math.sin(meanAnomaly) * (two * eccentricity);
		double eq2 = Math.sin(meanAnomaly) * (four * eccentricity * y);
		// The result is in radians times four; multiplying by 180/π below turns it into minutes.
		double equationOfTime = (Math.cos(twoLongitude) * eq2 + eq1 - Math.sin(meanLongitudeRad * four) * (0.5 * y * y)
				- Math.sin(twoAnomaly) * (1.25 * eccentricity * eccentricity)) * four;
		double halfCircle = 180;
		double minutesPerDay = 1440;
		// Minutes of true solar time are 4 per degree of longitude, plus the UTC minute of the
		// day, plus the equation of time, wrapped to one day. Example: longitude 0 at 720 UTC
		// minutes with a zero equation gives 720, so the hour angle is 0.
		double solarMinutes = (four * longitude + (ms / 1000.0 % 86400 / sixty + equationOfTime * halfCircle / 3.141592653589793)) % minutesPerDay;
		double hourAngle = (solarMinutes < 0.0 ? solarMinutes + minutesPerDay : solarMinutes) / four - halfCircle;
		double wrappedHourAngle = hourAngle < -180.0 ? hourAngle + fullCircle : hourAngle;
		double sinLatitude = Math.sin(toRadians(latitude));
		double sinTerm = Math.sin(declination) * sinLatitude;
		double cosLatitude = Math.cos(toRadians(latitude));
		double cosTerm = Math.cos(declination) * cosLatitude;
		// coerceIn keeps rounding from pushing the cosine past ±1, where acos would return NaN.
		return 90 - Math.acos(RangesKt.coerceIn(Math.cos(toRadians(wrappedHourAngle)) * cosTerm + sinTerm, -1.0, 1.0)) * halfCircle / 3.141592653589793;
	}

	// Dark once the sun is more than 6 degrees below the horizon.
	public final boolean isDark(double lat, double lon, long epochMs) {
		return elevation(lat, lon, epochMs) < -6.0d;
	}

	public final long nextSunrise(double lat, double lon, long epochMs) {
		boolean wasDark = isDark(lat, lon, epochMs);
		long t = epochMs;
		// 180 steps of 600000 ms cover 30 hours. A start that is not dark must first turn dark
		// before a rise counts.
		for (int i = 0; i < 180; i++) {
			t += 600000;
			boolean isDark = INSTANCE.isDark(lat, lon, t);
			if (wasDark && !isDark) {
				return t;
			}
			wasDark = isDark;
		}
		return epochMs + 86400000;
	}

	static {
		Sun sun = new Sun();
		INSTANCE = sun;
		$stable = 0;
	}
}
