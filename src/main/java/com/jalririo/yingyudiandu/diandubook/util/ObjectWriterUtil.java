/*
 * Saves and loads one object with Java serialization, as a file of the given name inside the app's
 * private files directory. write serializes into memory first and then writes those bytes to the
 * file, replacing any earlier content. read returns the deserialized object, or null when anything
 * fails, such as a missing file, a non-serializable class or a class mismatch, because both
 * methods swallow every exception.
 */
package com.jalririo.yingyudiandu.diandubook.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ObjectWriterUtil {

    public static void write(Context context, Object object, String fileName) {
        try {
            ByteArrayOutputStream bot = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bot);
            oos.writeObject(object);

            oos.flush();
            oos.close();
            bot.close();

            // Getting the bytes after close is allowed, since closing a ByteArrayOutputStream
            // keeps its buffer.
            byte[] buffer = bot.toByteArray();

            File file = new File(context.getFilesDir(), fileName);
            // Opening without append truncates any existing file of this name.
            FileOutputStream ot = new FileOutputStream(file);
            ot.write(buffer);

            ot.flush();
            ot.close();
        } catch (Exception e) {

        }
    }

    public static Object read(Context context, String fileName) {
        Object object = null;
        try {
            File file = new File(context.getFilesDir(), fileName);
            FileInputStream input = null;
            input = new FileInputStream(file);

            ObjectInputStream ois = new ObjectInputStream(input);
            object = ois.readObject();
            input.close();
            ois.close();
        } catch (Exception e) {

        }
        return object;
    }
}
