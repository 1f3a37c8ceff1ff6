/*
 * Reads a text file from the app's assets and returns its whole content as one string.
 */
package com.lorvoria.waterdispenser.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with nothing between
                // them.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // If the open or a read fails, the error is only printed and whatever was read so far
            // is returned, which may be an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
