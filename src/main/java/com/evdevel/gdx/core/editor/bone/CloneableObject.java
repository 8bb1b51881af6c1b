package com.evdevel.gdx.core.editor.bone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Base of the bone animation data: clone() is a deep copy, made by serializing the object graph.
 */
public class CloneableObject implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/**
	 * Everything reachable from this object must be Serializable, or clone throws a
	 * RuntimeException; transient fields come back as defaults.
	 */
	@Override
	public Object clone() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(this);
			// Closing flushes the stream's buffer before toByteArray reads the bytes.
			out.close();
			return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
