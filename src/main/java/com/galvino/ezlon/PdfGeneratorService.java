/*
 * Flattens a JSON bill into text lines and draws them with PDFjet onto A4 portrait pages in a new
 * file in the public Documents folder. jsonTopdf first builds the full list of strings, then opens
 * the file and writes each string one step lower than the last, starting a fresh page once the
 * next line would cross the bottom margin. Nothing is shared between calls, and each call creates
 * its own uniquely named file.
 */
package com.galvino.ezlon;

import android.os.Environment;

import com.pdfjet.A4;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a bill as a PDF file in the phone's public Documents folder.
 */
public class PdfGeneratorService {
    /**
     * MARGIN is the left x of every line as well as the top and bottom gap, and LINE_HEIGHT is how
     * far y moves down after each line.
     */
    private static final float MARGIN = 50f, LINE_HEIGHT = 16f;

    /**
     * One line a field, "name : value"; a field that holds an array gives one line for each of its
     * objects. Each bill gets a file of its own.
     */
    public static void jsonTopdf(JSONObject json) throws Exception {
        List<String> lines = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // optJSONArray gives null for any value that is not an array, so strings, numbers and
            // nested objects all take the one-line branch through their toString.
            JSONArray array = json.optJSONArray(key);
            if (array == null) {
                lines.add(key + " : " + json.get(key));
                continue;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject row = array.getJSONObject(i);
                StringBuilder line = new StringBuilder();
                for (Iterator<String> names = row.keys(); names.hasNext(); ) {
                    String name = names.next();
                    // The separator goes in only after the first pair, so {item:'Oil',qty:2}
                    // becomes "item : Oil, qty : 2".
                    line.append(line.length() > 0 ? ", " : "").append(name).append(" : ").append(row.get(name));
                }
                lines.add(line.toString());
            }
        }

        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        // mkdirs comes first because the folder may not exist yet, and its false result for an
        // existing folder is ignored; createTempFile inserts a unique part between "bill_" and
        // ".pdf", so bills never overwrite one another.
        File file = File.createTempFile("bill_", ".pdf", dir);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            PDF pdf = new PDF(out);
            Font font = new Font(pdf, CoreFont.HELVETICA);
            Page page = new Page(pdf, A4.PORTRAIT);
            float y = MARGIN;
            for (String line : lines) {
                // On an A4 page of 842 points, y runs 50, 66, ... 786 and the next value, 802,
                // passes 792, so each page holds 47 lines.
                if (y > page.getHeight() - MARGIN) {
                    page = new Page(pdf, A4.PORTRAIT);
                    y = MARGIN;
                }
                new TextLine(font, line).setLocation(MARGIN, y).drawOn(page);
                y += LINE_HEIGHT;
            }
            pdf.close();
        }
    }
}
