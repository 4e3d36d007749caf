/*
 * Turns lists of timestamped Wire protobuf messages into a JSON string and back. On the way out,
 * each message is encoded to bytes and then to Base64, and kept with its timestamp in a
 * TimedMessage<String> list that Gson serializes. On the way in, Gson parses that list and the
 * supplied ProtoAdapter decodes each Base64 payload. Any entry that fails to encode or decode is
 * dropped, so the result can be shorter than the input, but the rest of the list still goes
 * through.
 */
package com.dorberel.kit.sdk.core.metrics.serialization;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorberel.kit.sdk.core.metrics.TimedMessage;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class EventSerializer {
  /**
   * The TypeToken keeps the generic element type for Gson; a plain List.class would lose it to
   * erasure, and Gson could not rebuild TimedMessage<String> entries.
   */
  private static final Type listType = new TypeToken<List<TimedMessage<String>>>() {}.getType();
  private final Gson gson;

  public EventSerializer(Gson gson) {
    this.gson = gson;
  }

  @NonNull
  private static <T extends Message> List<TimedMessage<String>> encodeMessages(
          @NonNull List<TimedMessage<T>> list) {
    List<TimedMessage<String>> encodedMessages = new ArrayList<>(list.size());
    for (TimedMessage<T> entry : list) {
      try {
        T message = entry.getMessage();
        // With Base64.DEFAULT the output is wrapped with line breaks; decodeMessages uses the same
        // flag, so the two sides stay compatible.
        String encodedMessage = Base64.encodeToString(message.encode(), Base64.DEFAULT);
        encodedMessages.add(new TimedMessage<>(
                encodedMessage,
                entry.getTimestamp()
        ));
      } catch (Exception ignored) {
        // Entries that cannot be encoded are skipped
      }
    }
    return encodedMessages;
  }

  @WorkerThread
  @Nullable
  public final <T extends Message> String toJson(List<TimedMessage<T>> list) {
    try {
      // If Gson throws a JsonParseException or a subclass of it, the caller gets null instead of
      // an exception.
      return gson.toJson(encodeMessages(list), listType);
    } catch (JsonParseException e) {
      return null;
    }
  }

  @WorkerThread
  @Nullable
  public final <T extends Message> List<TimedMessage<T>> fromJson(
          @NonNull ProtoAdapter<T> protoAdapter,
          String json) {
    try {
      List<TimedMessage<String>> list = gson.fromJson(json, listType);
      // Gson returns null for null or empty input, so the caller gets null rather than an empty
      // list.
      if (list == null) {
        return null;
      }
      return decodeMessages(protoAdapter, list);
    } catch (JsonParseException e) {
      return null;
    }
  }

  @NonNull
  private static <T extends Message> List<TimedMessage<T>> decodeMessages(
          @NonNull ProtoAdapter<T> protoAdapter,
          @NonNull List<TimedMessage<String>> list) {
    List<TimedMessage<T>> decodedMessages = new ArrayList<>(list.size());
    for (TimedMessage<String> entry : list) {
      String encodedMessage = entry.getMessage();
      // An entry with a null payload is skipped without any attempt to decode it.
      if (encodedMessage != null) {
        try {
          T message = protoAdapter.decode(Base64.decode(encodedMessage, Base64.DEFAULT));
          decodedMessages.add(new TimedMessage<>(
                  message,
                  entry.getTimestamp()
          ));
        } catch (Exception ignored) {
          // Entries that cannot be decoded are skipped
        }
      }
    }
    return decodedMessages;
  }
}
