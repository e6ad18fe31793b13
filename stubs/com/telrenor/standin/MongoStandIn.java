// Stand-in for a MongoDB server: mongo-java-server's in-memory backend served over the wire
// protocol. No MongoDB server can be had on this machine.
package com.telrenor.standin;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {

  public static MongoServer start(String host, int port) {
    MongoServer server = new MongoServer(new MemoryBackend());
    server.bind(host, port);
    return server;
  }

  public static void main(String[] args) {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 27017;
    MongoServer server = start("127.0.0.1", port);
    System.out.println("MongoDB stand-in listening on " + server.getLocalAddress());
  }
}
