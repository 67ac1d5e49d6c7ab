package com.seldenex.starflicker.util;

import com.seldenex.starflicker.base.VocApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Masks banned words in a text. The words are read once from the asset sensitive_words.txt (one
 * word per line, UTF-8) into a character tree, so a text is scanned in a single pass.
 * matchType 1 masks the shortest banned word found at a position, any other value the longest.
 */
public class SensitiveWordFilter {

    private static class Node {
        Map<Character, Node> next = new HashMap<>();
        boolean end;
    }

    private final Node root = new Node();

    public SensitiveWordFilter() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    VocApp.getInstance().getAssets().open("sensitive_words.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                addWord(line.trim());
            }
            reader.close();
        } catch (IOException e) {
            Logger.e("SensitiveWordFilter", "word list not read: " + e.getMessage());
        }
    }

    private void addWord(String word) {
        if (word.length() == 0) {
            return;
        }
        Node node = root;
        for (int i = 0; i < word.length(); i++) {
            Character c = word.charAt(i);
            Node child = node.next.get(c);
            if (child == null) {
                child = new Node();
                node.next.put(c, child);
            }
            node = child;
        }
        node.end = true;
    }

    /**
     * Length of the banned word that starts at begin, 0 if none does.
     */
    private int matchLength(String text, int begin, int matchType) {
        int found = 0;
        Node node = root;
        for (int i = begin; i < text.length(); i++) {
            node = node.next.get(text.charAt(i));
            if (node == null) {
                break;
            }
            if (node.end) {
                found = i - begin + 1;
                if (matchType == 1) {
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Returns text with every character of each banned word replaced by replacement.
     */
    public String filter(String text, int matchType, String replacement) {
        StringBuilder sb = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            int length = matchLength(text, i, matchType);
            if (length > 0) {
                for (int k = 0; k < length; k++) {
                    sb.append(replacement);
                }
                i += length;
            } else {
                sb.append(text.charAt(i));
                i++;
            }
        }
        return sb.toString();
    }
}
