/*
 * Turns a Serializable object into a Base64 string through Java serialization, and back again.
 * serialize writes the object through an ObjectOutputStream into a byte array and encodes it with
 * Base64.encode. deserialize decodes the string and reads one object back, which the caller must
 * cast. Both return null instead of throwing, both on null or empty input and on any failure,
 * whose stack trace is printed.
 */
package com.mivinex.lvban.common.tcpt.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * Base64 Serializer
 */
public final class Base64Serializer {

	/**
	 * Serializes an object to a Base64 string.
	 */
	public static String serialize(Object obj) {
		String obj_string = null;

		if (obj != null) {
			ByteArrayOutputStream byte_array_output_stream = null;
			ObjectOutputStream object_output_stream = null;
			try {
				byte_array_output_stream = new ByteArrayOutputStream();
				object_output_stream = new ObjectOutputStream(
						byte_array_output_stream);

				object_output_stream.writeObject(obj);
				// Flushing before toByteArray pushes the object stream's buffered data into the
				// byte array; without it the encoded bytes could be incomplete.
				object_output_stream.flush();
				// Base64 output is ASCII, so the platform default charset used here maps it one
				// byte per character.
				obj_string = new String(Base64.encode(byte_array_output_stream
						.toByteArray()));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (object_output_stream != null) {
					try {
						object_output_stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (byte_array_output_stream != null) {
					try {
						byte_array_output_stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}

		}

		return obj_string;
	}

	/**
	 * Deserializes an object from a Base64 string.
	 */
	public static Object deserialize(String obj_string) {
		Object new_obj = null;
		if ((obj_string != null) && (obj_string.length() > 0)) {
			ByteArrayInputStream ba_input_stream = null;
			ObjectInputStream object_input_stream = null;
			try {
				// A string that does not decode to a serialized object stream ends in one of the
				// catch blocks below, and null is returned.
				byte[] file_array = Base64.decode(obj_string.getBytes());
				ba_input_stream = new ByteArrayInputStream(file_array);

				object_input_stream = new ObjectInputStream(ba_input_stream);

				new_obj = object_input_stream.readObject();

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The object stream is closed first, then the byte stream beneath it; each close
				// failure is printed and does not stop the other.
				if (object_input_stream != null) {
					try {
						object_input_stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				if (ba_input_stream != null) {
					try {
						ba_input_stream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		return new_obj;
	}
}
