/*
 * Keeps two independent string lists parsed from JSON arrays and hands them out in consecutive
 * pages. Each list is filled by its set or load method, which resets its offset to 0. Its take
 * method then returns the next slice as a new JSONArray and advances the offset. Its remaining
 * method serialises what has not been taken yet without moving the offset. The first and second
 * halves repeat the same logic and share no state.
 */
package com.mivinex.lvban.module.match;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonPager {

    private JSONArray firstSource;
    /**
     * Strings copied out of firstSource; takeFirst and remainingFirst read from this list, not
     * from the JSONArray.
     */
    private ArrayList<String> firstList = new ArrayList<String>();
    /**
     * Index of the next string takeFirst returns, kept between 0 and firstList.size() because only
     * setFirst replaces the list and it resets this to 0.
     */
    private int firstOffset = 0;

    private JSONArray secondSource;
    private ArrayList<String> secondList = new ArrayList<String>();
    private int secondOffset = 0;

    public void setFirst(JSONArray jsonArray) {

        // A null array is ignored, leaving the previous list and offset as they were.
        if (jsonArray != null) {

            firstSource = jsonArray;

            firstList.clear();
            firstOffset = 0;

            for (int i = 0; i < firstSource.length(); i++) {

                try {
                    // An element that getString rejects is logged and skipped, so the list can end
                    // up shorter than the source array.
                    String str = firstSource.getString(i);
                    firstList.add(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String remainingFirst() {

        // Returns an empty string, not "[]", once everything has been taken.
        String ret = "";

        if (firstOffset < firstList.size()) {

            // Example: with 5 strings and offset 3, the result is a JSON array text of the last
            // two strings.
            List<String> subList = firstList.subList(firstOffset, firstList.size());
            ret = new JSONArray(subList).toString();
        }

        return ret;
    }

    public JSONArray takeFirst(int size) {

        JSONArray jsonArray;

        // Once exhausted, every call returns a new empty array rather than null.
        if (firstOffset >= firstList.size()) {

            jsonArray = new JSONArray();
        } else {

            // Clamped to the list size: with 5 strings, offset 3 and size 4, newOffset is min(5,
            // 7) = 5, so two strings are returned and the list is exhausted.
            int newOffset = Math.min(firstList.size(), firstOffset + size);
            List<String> subList = firstList.subList(firstOffset, newOffset);
            jsonArray = new JSONArray(subList);

            firstOffset = newOffset;
        }

        return jsonArray;
    }

    public void loadFirst(String jsonString) {

        // Null or empty text leaves the current list untouched; malformed JSON is logged and
        // likewise changes nothing.
        if (!TextUtils.isEmpty(jsonString)) {

            try {
                JSONArray array = new JSONArray(jsonString);
                setFirst(array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as setFirst, for the second list and its own offset.
     */
    public void setSecond(JSONArray jsonArray) {

        if (jsonArray != null) {

            secondSource = jsonArray;

            secondList.clear();
            secondOffset = 0;

            for (int i = 0; i < secondSource.length(); i++) {

                try {
                    String str = secondSource.getString(i);
                    secondList.add(str);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String remainingSecond() {

        String ret = "";

        if (secondOffset < secondList.size()) {

            List<String> subList = secondList.subList(secondOffset, secondList.size());
            ret = new JSONArray(subList).toString();
        }

        return ret;
    }

    /**
     * Mirrors takeFirst on the second list; paging here never moves firstOffset.
     */
    public JSONArray takeSecond(int size) {

        JSONArray jsonArray;

        if (secondOffset >= secondList.size()) {

            jsonArray = new JSONArray();
        } else {

            int newOffset = Math.min(secondList.size(), secondOffset + size);
            List<String> subList = secondList.subList(secondOffset, newOffset);
            jsonArray = new JSONArray(subList);

            secondOffset = newOffset;
        }
        return jsonArray;
    }

    public void loadSecond(String jsonString) {

        if (!TextUtils.isEmpty(jsonString)) {

            try {
                JSONArray array = new JSONArray(jsonString);
                setSecond(array);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
