/*
 * Builds a Creative Kit share-start analytics ServerEvent. The kit event base from the injected
 * KitEventBaseFactory, tagged CREATIVE_KIT with a fixed version string, is nested inside
 * CreativeKitEventBase, then CreativeKitShareStart, then ServerEventData, and finally wrapped in a
 * ServerEvent.
 */
package com.dorberel.kit.sdk.creative.metrics;

import com.dorberel.kit.sdk.core.metrics.business.KitEventBaseFactory;
import com.dorberel.kit.sdk.core.metrics.model.CreativeKitEventBase;
import com.dorberel.kit.sdk.core.metrics.model.CreativeKitShareStart;
import com.dorberel.kit.sdk.core.metrics.model.KitType;
import com.dorberel.kit.sdk.core.metrics.model.ServerEvent;
import com.dorberel.kit.sdk.core.metrics.model.ServerEventData;

public final class CreativeKitEventFactory {
  private final KitEventBaseFactory kitEventBaseFactory;

  public CreativeKitEventFactory(KitEventBaseFactory kitEventBaseFactory) {
    this.kitEventBaseFactory = kitEventBaseFactory;
  }

  /**
   * Each call builds a fresh event tree and keeps no state between calls.
   */
  public final ServerEvent createServerEvent() {
    final ServerEventData event = new ServerEventData.Builder()
            .creative_kit_share_start(new CreativeKitShareStart.Builder()
                .creative_kit_event_base(new CreativeKitEventBase.Builder()
                    .kit_event_base(kitEventBaseFactory.createKitEventBase(
                            KitType.CREATIVE_KIT,
                            "1.13.0"
                    ))
                    .build())
                .build())
            .build();
    return new ServerEvent.Builder().event_data(event).build();
  }
}
