/*
 * Background task that reads a thinned-out set of a trip's recorded points and turns each into a
 * metric holding latitude, longitude, altitude and time, for the map in the shared course. The
 * activity reads the list through getMetrics once the queue reports that the task has finished.
 */
package com.syreto.cycledroid.donate.activity.facebook;

import com.syreto.cycledroid.donate.asynctask.AsyncTaskReceiver;
import com.syreto.cycledroid.donate.asynctask.ExtendedAsyncTask;
import com.syreto.cycledroid.donate.database.Database;
import com.syreto.cycledroid.donate.database.MyCursor;
import com.syreto.cycledroid.donate.model.Trip;

import java.util.ArrayList;
import java.util.List;

class GetFacebookMetricsTask extends ExtendedAsyncTask
{
  /** Approximate maximum number of points read for the map. */
  private static final int MAX_POINTS = 1000;

  private final Database database;
  private final Trip trip;
  private List<OpenGraphObjectMetric> metrics;

  public GetFacebookMetricsTask(AsyncTaskReceiver receiver, Database database, Trip trip)
  {
    super(receiver);

    this.database = database;
    this.trip = trip;
  }

  @Override
  protected void executeTask()
  {
    // With no points, no list is built and getMetrics returns null.
    final int pointCount = database.getPointsCount(trip);

    if (pointCount > 0)
    {
      // Rises by one for each full thousand points and is never zero; for example, 999 points give
      // 1, and 2500 points give 3.
      final int skip = pointCount / MAX_POINTS + 1;

      MyCursor pointsCursor = null;
      boolean successful = false;
      database.beginTransaction();

      try
      {
        pointsCursor = new MyCursor(database.getPointsCursor(trip, skip));
        metrics = new ArrayList<OpenGraphObjectMetric>();

        for (pointsCursor.moveToFirst(); !pointsCursor.isAfterLast(); pointsCursor.moveToNext())
        {
          final OpenGraphObjectMetric metric = new OpenGraphObjectMetric();
          metric.setLatitude(pointsCursor.getFloat("latitude"));
          metric.setLongitude(pointsCursor.getFloat("longitude"));
          metric.setAltitude(pointsCursor.getFloat("altitude"));
          metric.setTimestamp(pointsCursor.getLong("time"));
          metrics.add(metric);
        }

        successful = true;
      }
      finally
      {
        if (pointsCursor != null)
          pointsCursor.close();

        // Receives false when reading the points threw, so the transaction ends as unsuccessful.
        database.endTransaction(successful);
      }
    }
  }

  public List<OpenGraphObjectMetric> getMetrics()
  {
    return metrics;
  }
}
