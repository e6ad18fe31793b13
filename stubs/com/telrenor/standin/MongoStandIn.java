// Stand-in for a MongoDB server: mongo-java-server's in-memory backend served over the wire
// protocol. No MongoDB server can be had on this machine. mongo-java-server lacks the geoNear
// command, so the database below adds it.
package com.telrenor.standin;

import de.bwaldvogel.mongo.MongoCollection;
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.CursorRegistry;
import de.bwaldvogel.mongo.backend.DatabaseResolver;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;
import de.bwaldvogel.mongo.backend.memory.MemoryDatabase;
import de.bwaldvogel.mongo.bson.Document;
import de.bwaldvogel.mongo.oplog.Oplog;

import io.netty.channel.Channel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MongoStandIn {

  public static MongoServer start(String host, int port) {
    MongoServer server = new MongoServer(new MemoryBackend() {
      @Override
      public MemoryDatabase openOrCreateDatabase(String databaseName) {
        return new GeoNearDatabase(databaseName, getCursorRegistry());
      }
    });
    server.bind(host, port);
    return server;
  }

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
    MongoServer server = start("127.0.0.1", port);
    System.out.println("MongoDB stand-in listening on " + server.getLocalAddress());
  }

  /**
   * geoNear: the spherical distance in radians from the legacy [lng, lat] `near` to each
   * document's stored point (the first field holding a GeoJSON point or a [lng, lat] pair),
   * nearest first, within maxDistance, at most limit (default 100) results.
   */
  static class GeoNearDatabase extends MemoryDatabase {

    GeoNearDatabase(String databaseName, CursorRegistry cursorRegistry) {
      super(databaseName, cursorRegistry);
    }

    @Override
    public Document handleCommand(Channel channel, String command, Document query,
        DatabaseResolver databaseResolver, Oplog oplog) {
      if (!command.equals("geoNear")) {
        return super.handleCommand(channel, command, query, databaseResolver, oplog);
      }
      double[] from = point(query.get("near"));
      Number maxDistance = (Number) query.get("maxDistance");
      Number limit = (Number) query.getOrDefault("limit", 100);
      List<Document> results = new ArrayList<>();
      MongoCollection<?> collection = resolveCollection((String) query.get("geoNear"), false);
      if (collection != null) {
        for (Document document : collection.handleQuery(new Document())) {
          double[] to = storedPoint(document);
          if (to == null) {
            continue;
          }
          double distance = radians(from, to);
          if (maxDistance == null || distance <= maxDistance.doubleValue()) {
            results.add(new Document("dis", distance).append("obj", document));
          }
        }
      }
      results = results.stream()
          .sorted(Comparator.comparingDouble(result -> (Double) result.get("dis")))
          .limit(limit.longValue())
          .collect(Collectors.toList());
      return new Document("results", results).append("ok", 1.0);
    }

    private static double[] storedPoint(Document document) {
      for (Object value : document.values()) {
        double[] point = point(value);
        if (point != null) {
          return point;
        }
      }
      return null;
    }

    /** [lng, lat] of a GeoJSON point or a legacy pair, else null. */
    private static double[] point(Object value) {
      if (value instanceof Map && "Point".equals(((Map<?, ?>) value).get("type"))) {
        value = ((Map<?, ?>) value).get("coordinates");
      }
      if (value instanceof List && ((List<?>) value).size() == 2
          && ((List<?>) value).stream().allMatch(Number.class::isInstance)) {
        List<?> pair = (List<?>) value;
        return new double[] {((Number) pair.get(0)).doubleValue(), ((Number) pair.get(1)).doubleValue()};
      }
      return null;
    }

    /** Great-circle distance in radians (haversine). */
    private static double radians(double[] from, double[] to) {
      double lat1 = Math.toRadians(from[1]);
      double lat2 = Math.toRadians(to[1]);
      double dLat = lat2 - lat1;
      double dLng = Math.toRadians(to[0] - from[0]);
      double h = Math.pow(Math.sin(dLat / 2), 2)
          + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
      return 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
  }
}
