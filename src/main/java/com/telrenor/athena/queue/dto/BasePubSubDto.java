package com.telrenor.athena.queue.dto;

import java.io.Serializable;

/**
 * Base of the messages published to a topic.
 */
public class BasePubSubDto implements Serializable {
}
