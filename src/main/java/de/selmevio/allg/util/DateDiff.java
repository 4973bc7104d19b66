package de.selmevio.allg.util;

import java.util.Calendar;

/** creates the full difference between two dates
 *
 */
public class DateDiff {
	// difference of year
	private int yearDiff = 0;

	// difference of month
	private int monthDiff = 0;

	// difference of day
	private int dayDiff = 0;

	// difference of allday
	private int dayOnly = 0;

	// startdate
	private Calendar startDate = null;

	// enddate
	private Calendar endDate = null;

	// number of full day as millisecond
	private static final long DAY = 86400000L;

	/** constructor
	 *
	 * @param pStartDate - as full date
	 * @param pEndDate   - as full date
	 */
	public DateDiff(Calendar pStartDate, Calendar pEndDate) {
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();
		// Clearing first leaves hour, minute, second and millisecond at zero. Without it,
		// getInstance's current time of day would survive the three-field set.
		startDate.clear();
		endDate.clear();
		// remove hour, minute, second, millis
		startDate.set(pStartDate.get(Calendar.YEAR),
				pStartDate.get(Calendar.MONTH),
				pStartDate.get(Calendar.DAY_OF_MONTH));
		// Only the calendar date of each argument is kept, so times on the same day give no
		// difference.
		endDate.set(pEndDate.get(Calendar.YEAR),
				pEndDate.get(Calendar.MONTH),
				pEndDate.get(Calendar.DAY_OF_MONTH));
	}

	/** calculate the difference of dates
	 */
	public void calculateDifference() {
		// Both dates are set in the constructor, so this guard only matters if that changes.
		if (startDate == null || endDate == null) {
			return;
		}
		// A start after the end leaves every difference at its prior value, which is zero on a
		// fresh instance. Months ignore the day: 30 Nov 2023 to 1 Feb 2024 gives yearDiff 1,
		// monthDiff 1 - 10 + 12 = 3 and dayOnly 63.
		if (startDate.after(endDate)) {
			return;
		}

		// allday difference, rounded to absorb daylight saving shifts
		dayOnly = (int) Math.round((double) (endDate.getTimeInMillis() - startDate.getTimeInMillis()) / DAY);

		// year difference
		yearDiff = endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR);

		// month difference
		monthDiff = endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH)
				+ (12 * yearDiff);

		// day difference
		dayDiff = dayOnly;
	}

	/** getYear
	 * @return difference year
	 */
	public int getYear() {
		return (yearDiff);
	}

	/** getMonth
	 * @return difference month
	 */
	public int getMonth() {
		return (monthDiff);
	}

	/** getDay
	 * @return difference day
	 */
	public int getDay() {
		return (dayDiff);
	}

	/** getDayOnly
	 * @return difference allday
	 */
	public int getDayOnly() {
		return (dayOnly);
	}
}
