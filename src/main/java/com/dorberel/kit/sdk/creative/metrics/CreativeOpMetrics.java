/*
 * Records Creative Kit operational metrics. It gives each name a version-and-feature prefix and
 * pushes count or timer OpMetrics onto the injected queue, and the pushes are synchronized on the
 * instance.
 */
package com.dorberel.kit.sdk.creative.metrics;

import androidx.annotation.NonNull;

import com.dorberel.kit.sdk.core.metrics.MetricQueue;
import com.dorberel.kit.sdk.core.metrics.OpMetricFactory;
import com.dorberel.kit.sdk.core.metrics.model.OpMetric;
import com.dorberel.kit.sdk.creative.dagger.scope.CreativeScope;

@CreativeScope
public final class CreativeOpMetrics {
  /**
   * "1.13.0" becomes "1_13_0".
   */
  private static final String version = "1.13.0".replace('.', '_');
  private final MetricQueue<OpMetric> queue;

  public CreativeOpMetrics(MetricQueue<OpMetric> queue) {
    this.queue = queue;
  }

  private static String creativeMetricName(@NonNull String metricName) {
    // For example, "share" becomes "1_13_0:creative:share".
    return String.format("%s:creative:%s", version, metricName);
  }

  public final synchronized void incrementCount(@NonNull String metricName) {
    queue.push(OpMetricFactory.createCount(creativeMetricName(metricName), 1));
  }

  public final synchronized void recordTimer(@NonNull String metricName, long value) {
    queue.push(OpMetricFactory.createTimer(creativeMetricName(metricName), value));
  }
}
