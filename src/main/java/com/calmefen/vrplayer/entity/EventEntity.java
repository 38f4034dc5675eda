/*
 * Serializable type with no fields beyond its fixed serialization version id.
 */
package com.calmefen.vrplayer.entity;

import java.io.Serializable;

public class EventEntity implements Serializable {

	private static final long serialVersionUID = 1459643289369822321L;
}
