/*
 * Loads JSON arrays from a primary URL, or from a backup URL when fetching or parsing the primary
 * throws, and maps each element to model objects: courses with quiz lessons, categories and in-app
 * products. It also scrapes an HTML page, read from internal storage or fetched, for a media link
 * and two conversation partners' thumbnails, media links and names, by cutting text between fixed
 * markers. Each parse method catches its own errors and returns null instead of throwing, so
 * callers must null-check every result. Fetching, file reading and logging come from Utils.
 */
package com.bridedor.EnglishViaY.ads;

import android.content.Context;

import com.bridedor.EnglishViaY.model.Course;
import com.bridedor.EnglishViaY.model.Lesson;
import com.bridedor.EnglishViaY.model.Product;
import com.bridedor.EnglishViaY.model.Question;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; every method is static and independent, so the methods can be called in any
 * order.
 */
public class ContentParser {

    //#region ######################## BOOK #########################
    public static ArrayList<Course> parseBookList(String jsonPath, String jsonPathBackup) {
        // Returns the enabled courses, or null when both sources fail, when any element lacks a
        // required key or has the wrong type, or when the array is empty.
        long startTime = System.currentTimeMillis();
        String json = new String();
        JSONArray jsonArray = new JSONArray();
        try {
            json = Utils.fetchUrl(jsonPath);
            Utils.log(" ======== json ======= " + json);
            jsonArray = new JSONArray(json);
            Utils.log(" ======== use jsonPath");
        } catch (Exception e) {
            // The backup fetch sits outside the inner try, so only a failure to parse its text
            // reaches the null return here.
            e.printStackTrace();

            // Still holds the primary text, or the empty string if the primary fetch itself threw.
            Utils.log(" ======== json ======= " + json);
            Utils.log(" ======== retry ======= use jsonPathBackup");
            String jsonBackUp = Utils.fetchUrl(jsonPathBackup);
            try {
                jsonArray = new JSONArray(jsonBackUp);
            } catch (Exception ee) {
                ee.printStackTrace();
                return null;
            }
        }

        // Stays null for an empty array, so an empty list and a failure look the same to the
        // caller.
        ArrayList<Course> values = null;
        try {
            if (jsonArray.length() > 0) {
                values = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Course course = new Course();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each getString or getInt throws JSONException on a missing key, which aborts
                    // the whole list through the outer catch.
                    course.setTitle(jsonObject.getString("title"));
                    course.setThumbnailUrl(jsonObject.getString("thumburl"));
                    course.setMediaUrl(jsonObject.getString("mediaurl"));
                    course.setDialog(jsonObject.getString("dialog"));
                    course.setCatalog(jsonObject.getString("catalog"));
                    course.setThumbnailEnabled(jsonObject.getInt("thumbenable"));
                    course.setEnabled(jsonObject.getInt("enable"));
                    course.setPracticeEnabled(jsonObject.getInt("enablepractice"));

                    // Local file names come from the title, so a title "Lesson1" gives
                    // "Lesson1.mp3", "Lesson1.html", "Lesson1a.mp3" and "Lesson1b.mp3".
                    course.setAudioFileName(course.getTitle() + ".mp3");
                    course.setPageFileName(course.getTitle() + ".html");
                    course.setPartnerAAudioFileName(course.getTitle() + "a.mp3");
                    course.setPartnerBAudioFileName(course.getTitle() + "b.mp3");

                    //get quiz for each course
                    if (jsonObject.getInt("enablepractice") == 1) {
                        // Read only when enablepractice is exactly 1; any other value leaves the
                        // book source and questions unset.
                        course.setBookSourceUrl(jsonObject.getString("booksource"));
                        ArrayList<Lesson> lessons = new ArrayList<Lesson>();
                        ArrayList<String> words;

                        //get quiz
                        String jsonQuiz = jsonObject.getString("quiz");

                        // The quiz is split into blocks on blank lines, and each block is one
                        // question. A block is a question line followed by one answer per line.
                        while (jsonQuiz.indexOf("\n\n") >= 0) {
                            //get each quiz
                            Lesson lesson = new Lesson(); //each Question+Answer
                            // A fresh list is made for each block, so lessons never share answer
                            // lists.
                            words = new ArrayList<>();

                            // For the quiz "Q1\nA\nB(x)\n\nQ2\nC(x)\nD", the block is
                            // "Q1\nA\nB(x)" and "Q2\nC(x)\nD" remains for later passes.
                            int pos1 = jsonQuiz.indexOf("\n\n");
                            String parseText = jsonQuiz.substring(0, pos1);
                            Utils.log("parseQuiz sub" + parseText);
                            Utils.log("parseQuiz pos" + pos1);
                            jsonQuiz = jsonQuiz.substring(pos1 + 2);

                            // The question is the text before the block's first newline; a block
                            // with no newline makes substring throw, and the whole list becomes
                            // null.
                            pos1 = parseText.indexOf("\n");
                            lesson.setQuestion(parseText.substring(0, pos1));
                            parseText = parseText.substring(pos1 + 1);
                            // Found before the loop because the loop body uses pos1 first and
                            // recomputes it only after each cut.
                            pos1 = parseText.indexOf("\n");
                            //get each answer for each question
                            int k = 0;
                            // Takes every line but the last; for "A\nB(x)" it adds "A", sets k to
                            // 1 and leaves "B(x)".
                            while (parseText.indexOf("\n") >= 0) {
                                Utils.log("parseQuiz 111 sub" + parseText);
                                Utils.log("parseQuiz 111 pos1" + pos1);
                                // k always equals the index of the word just added, which is why
                                // words.get(k) reads that same line.
                                words.add(parseText.substring(0, pos1));
                                // The answer marked "(x)" is the correct one: its zero-based
                                // index is kept and the marker is then stripped. With no marker,
                                // the index is left untouched. With several markers, the last one
                                // wins.
                                if (words.get(k).contains("(x)")) {
                                    lesson.setCorrectAnswer(k);
                                    words.set(k, words.get(k).replace("(x)", ""));
                                }
                                k++;
                                parseText = parseText.substring(pos1 + 1);
                                pos1 = parseText.indexOf("\n");
                            }
                            // The text after the last newline is the final answer; "B(x)" here
                            // sets correct answer 1 and is stored as "B".
                            words.add(parseText);
                            if (words.get(k).contains("(x)")) {
                                lesson.setCorrectAnswer(k);
                                words.set(k, words.get(k).replace("(x)", ""));
                            }
                            lesson.setAnswers(words);
                            lessons.add(lesson);
                        }

                        //get the last one question+answer as a same structure
                        Lesson lesson = new Lesson(); //each Question+Answer
                        // jsonQuiz now holds the text after the last blank line, or the whole quiz
                        // if it has none, and it is parsed as the final question. "Q2\nC(x)\nD"
                        // gives question "Q2", answers "C" and "D", and correct answer 0. A quiz
                        // that ends with a blank line leaves no newline here, so substring throws.
                        words = new ArrayList<String>();
                        int pos1 = jsonQuiz.indexOf("\n");
                        lesson.setQuestion(jsonQuiz.substring(0, pos1));
                        jsonQuiz = jsonQuiz.substring(pos1 + 1);
                        pos1 = jsonQuiz.indexOf("\n");
                        int sizeOfQuiz = 0;
                        while (jsonQuiz.indexOf("\n") >= 0) {
                            words.add(jsonQuiz.substring(0, pos1));
                            if (words.get(sizeOfQuiz).contains("(x)")) {
                                lesson.setCorrectAnswer(sizeOfQuiz);
                                words.set(sizeOfQuiz, words.get(sizeOfQuiz).replace("(x)", ""));
                            }
                            sizeOfQuiz++;
                            jsonQuiz = jsonQuiz.substring(pos1 + 1);
                            pos1 = jsonQuiz.indexOf("\n");
                        }
                        words.add(jsonQuiz);
                        if (words.get(sizeOfQuiz).contains("(x)")) {
                            lesson.setCorrectAnswer(sizeOfQuiz);
                            words.set(sizeOfQuiz, words.get(sizeOfQuiz).replace("(x)", ""));
                        }
                        lesson.setAnswers(words);
                        lessons.add(lesson);

                        // Logging only; it changes no state.
                        for (int k = 0; k < lessons.size(); k++) {
                            Utils.log("parseQuiz k " + k);
                            Utils.log("parseQuiz getQuestions " + lessons.get(k).getQuestion());
                            Utils.log("parseQuiz getAnswer " + lessons.get(k).getAnswers());
                            Utils.log("parseQuiz getTrueAnswerId " + lessons.get(k).getCorrectAnswer());
                        }
                        // Holds at least one lesson here, because the final question is always
                        // added.
                        course.setQuestions(lessons);

                    }
                    // The URL is replaced with the placeholder string "empty" when thumbnails are
                    // disabled.
                    if (course.getThumbnailEnabled() == 0) {
                        course.setThumbnailUrl("empty");
                    }
                    // Disabled courses are parsed in full before being dropped, so a malformed
                    // quiz in a disabled course still makes the result null.
                    if (course.getEnabled() != 0) {
                        values.add(course);
                    }

                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

        // The time logged includes the network fetches, not only the parsing.
        Utils.log(" === duration GetAllBook " + (System.currentTimeMillis() - startTime));
        return values;
    }

    /**
     * Uses the same primary and backup fetch as parseBookList, but builds a Question for each
     * category from its catalog keys. It returns null on any failure or for an empty array, and
     * drops entries whose enablecatalog is 0.
     */
    public static ArrayList<Question> parseCategoryList(String jsonPath, String jsonPathBackup) {
        long startTime = System.currentTimeMillis();
        String json = new String();
        JSONArray jsonArray = new JSONArray();
        // Declared before the fetch, so it stays null on every early return.
        ArrayList<Question> values = null;
        try {
            json = Utils.fetchUrl(jsonPath);
            Utils.log(" ======== json ======= " + json);
            jsonArray = new JSONArray(json);
            Utils.log(" ======== use jsonPath");
        } catch (Exception e) {
            e.printStackTrace();

            Utils.log(" ======== json ======= " + json);
            Utils.log(" ======== retry ======= use jsonPathBackup");
            String jsonBackUp = Utils.fetchUrl(jsonPathBackup);
            try {
                jsonArray = new JSONArray(jsonBackUp);
            } catch (Exception ee) {
                ee.printStackTrace();
                return null;
            }
        }

        try {
            if (jsonArray.length() > 0) {
                values = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Question category = new Question();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    category.setTitle(jsonObject.getString("catalogtitle"));
                    category.setThumbnailUrl(jsonObject.getString("catalogthumb"));
                    category.setDescription(jsonObject.getString("catalogdes"));
                    category.setBookCount(jsonObject.getInt("catalognumberbook"));
                    category.setThumbnailEnabled(jsonObject.getInt("enablethumbnail"));
                    category.setEnabled(jsonObject.getInt("enablecatalog"));
                    category.setJsonLink(jsonObject.getString("catalogjsonlink"));
                    category.setKey(jsonObject.getString("key"));

                    // Uses the same "empty" placeholder rule as the course thumbnails.
                    if (category.getThumbnailEnabled() == 0) {
                        category.setThumbnailUrl("empty");
                    }
                    if (category.getEnabled() != 0) {
                        values.add(category);
                    }

                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

        Utils.log(" === duration GetAllCategory " + (System.currentTimeMillis() - startTime));
        return values;
    }

    /**
     * Uses the same primary and backup fetch, mapped to Product; unlike courses and categories, no
     * element is filtered out.
     */
    public static ArrayList<Product> parseIapList(String jsonPath, String jsonPathBackup) {
        long startTime = System.currentTimeMillis();
        String json = new String();
        JSONArray jsonArray = new JSONArray();
        ArrayList<Product> values = null;
        try {
            json = Utils.fetchUrl(jsonPath);
            Utils.log(" ======== json ======= " + json);
            jsonArray = new JSONArray(json);
            Utils.log(" ======== use jsonPath");
        } catch (Exception e) {
            e.printStackTrace();

            Utils.log(" ======== json ======= " + json);
            Utils.log(" ======== retry ======= use jsonPathBackup");
            String jsonBackUp = Utils.fetchUrl(jsonPathBackup);
            try {
                jsonArray = new JSONArray(jsonBackUp);
            } catch (Exception ee) {
                ee.printStackTrace();
                return null;
            }
        }

        try {
            if (jsonArray.length() > 0) {
                values = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Product product = new Product();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    product.setId(jsonObject.getString("id"));
                    product.setName(jsonObject.getString("name"));
                    // org.json getBoolean accepts a JSON boolean or the strings "true" and "false"
                    // in any case; any other value throws, and the list becomes null.
                    product.setPurchased(jsonObject.getBoolean("is_purchase"));
                    product.setProductId(jsonObject.getString("product_id"));
                    product.setType(jsonObject.getString("type"));

                    values.add(product);

                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

        Utils.log(" === duration GetIapList " + (System.currentTimeMillis() - startTime));
        return values;
    }
    //#endregion

    //#region ######################## AUDIOBOOK #########################
    public static Course parseInternalWebBook(Context context, String folder, String id) {
        // Reads saved page text from internal storage at folder/id, and returns null if the read
        // throws; otherwise it hands the text to the scraper.
        String json = new String();

        try {
            json = Utils.readInternalFileText(context, folder + "/" + id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Utils.logMessage("ParseInternalWebToAudioBook", " ======== json ======= " + json);

        return parseWebToAudioBook(json);
    }

    /**
     * Scrapes a Course by slicing between fixed markers and sets only the main media URL and the
     * two partners' fields. It assumes every marker is present: a missing one makes indexOf return
     * -1, which shifts the slice or makes substring throw, and a throw returns null.
     */
    public static Course parseWebToAudioBook(String str) {

        long startTime = System.currentTimeMillis();

        Course webBook;
        try {
            webBook = new Course();
            String strTmp01 = "";
            String strTmp02 = "";
            String str01 = "";
            String str02 = "";
            // 18 is the length of <b><span><a href=", so for <b><span><a href="m.mp3">LISTEN TO
            // this yields "m.mp3".
            str01 = str.substring(str.indexOf("<b><span><a href=\"") + 18, str.indexOf("\">LISTEN TO"));
            webBook.setMediaUrl(str01);

            // Searching from this heading makes the first img and link found belong to partner A.
            strTmp01 = str.substring(str.indexOf("Select a Conversation Partner"));
            // 10 is the length of <img src=", so the URL runs up to the following quote and width
            // attribute.
            strTmp02 = strTmp01.substring(strTmp01.indexOf("<img src=\"") + 10, strTmp01.indexOf("\" width"));
            webBook.setPartnerAThumbUrl(strTmp02);

            // 8 is the length of a href=" and skips to the start of partner A's link.
            int pos1 = strTmp01.indexOf("a href=\"") + 8;
            int pos2 = strTmp01.indexOf("\">SPEAK WITH ");
            str01 = strTmp01.substring(pos1, pos2);
            webBook.setPartnerAMediaUrl(str01);

            // 13 is the length of ">SPEAK WITH , so the name is the text after it up to
            // </a></span>.
            str02 = strTmp01.substring(pos2 + 13);
            pos2 = str02.indexOf("</a></span>");
            str01 = str02.substring(0, pos2);
            webBook.setPartnerAName(str01);

            // The text is cut at partner A's closing tag so that the following searches find
            // partner B's img, link and name.
            str02 = str02.substring(pos2);
            strTmp01 = str02.substring(str02.indexOf("<img src=\"") + 10, str02.indexOf("\" width"));
            webBook.setPartnerBThumbUrl(strTmp01);

            pos1 = str02.indexOf("a href=\"") + 8;
            pos2 = str02.indexOf("\">SPEAK WITH ");
            str01 = str02.substring(pos1, pos2);
            webBook.setPartnerBMediaUrl(str01);

            str02 = str02.substring(pos2 + 13);
            str01 = str02.substring(0, str02.indexOf("</a></span>"));
            webBook.setPartnerBName(str01);

            strTmp01 = str.substring(str.indexOf("Select a Conversation Partner"));
            Utils.log("#ParseWebToAudioBook result.getBookUrlmedia " + webBook.getMediaUrl());
            Utils.log("#ParseWebToAudioBook result.getBookNamePartnerA " + webBook.getPartnerAName());
            Utils.log("#ParseWebToAudioBook result.getBookThumbPartnerA " + webBook.getPartnerAThumbUrl());
            Utils.log("#ParseWebToAudioBook result.getbookUrlmediaPartnerA " + webBook.getPartnerAMediaUrl());
            Utils.log("#ParseWebToAudioBook result.getBookNamePartnerB " + webBook.getPartnerBName());
            Utils.log("#ParseWebToAudioBook result.getBookThumbPartnerB " + webBook.getPartnerBThumbUrl());
            Utils.log("#ParseWebToAudioBook result.getbookUrlmediaPartnerB " + webBook.getPartnerBMediaUrl());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Reached only when every slice succeeded.
        Utils.log(" === duration ParseWebToAudioBook " + (System.currentTimeMillis() - startTime));
        return webBook;
    }

    /**
     * Fetches the page text from one URL with no backup and scrapes it the same way; it returns
     * null if the fetch throws.
     */
    public static Course parseBookJson(String jsonPath) {
        String json = new String();
        try {
            json = Utils.fetchUrl(jsonPath);
            Utils.log(" ======== json ======= " + json);
            Utils.log(" ======== use jsonPath");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return parseWebToAudioBook(json);
    }

    //#endregion

}
