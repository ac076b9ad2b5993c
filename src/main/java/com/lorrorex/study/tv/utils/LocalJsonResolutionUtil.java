/*
 * Reads a text asset into one string and parses JSON into a given class with Gson.
 */
package com.lorrorex.study.tv.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LocalJsonResolutionUtil {
    public static String getJson(Context context, String fileName) {

        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks, so lines are joined directly; for JSON this only
                // loses whitespace.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // After an IOException, whatever was read so far is returned, possibly empty.
        return stringBuilder.toString();
    }

    public static <T> T JsonToObject(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }
}
