/*
 * Scores how alike two strings are as one minus their Levenshtein edit distance divided by the
 * longer length.
 */
package app.common;

public class StringSimilarity {
    /**
     * Example: "kitten" against "sitting" has distance 3 and longer length 7, giving 1 - 3/7 ≈
     * 0.571. Identical strings give 1, two empty strings give 0/0, which is NaN, and null input
     * throws.
     */
    public static float similarity(String str1, String str2) {
        char[] chars1 = str1.toCharArray();
        char[] chars2 = str2.toCharArray();
        int len1 = chars1.length;
        int len2 = chars2.length;
        // 动态规划
        int[][] dp = new int[len1 + 1][len2 + 1];
        // 初始化
        for (int i = 0; i <= len1; i++) {
            // 第一列
            dp[i][0] = i;
        }
        for (int j = 0; j <= len2; j++) {
            // 第一行
            dp[0][j] = j;
        }
        // 填表：编辑距离
        for (int i = 1; i <= len1; i++) {
            for (int j = 1; j <= len2; j++) {
                // Each cell is the cheapest way to turn the first i chars of str1 into the first j
                // of str2: match or substitute the last chars, or drop one char from either side.
                int cost = chars1[i - 1] == chars2[j - 1] ? 0 : 1;
                int imp = dp[i - 1][j - 1] + cost;
                int del = dp[i][j - 1] + 1;
                int ins = dp[i - 1][j] + 1;
                dp[i][j] = minOfThree(imp, del, ins);
            }
        }
        int minDistance = dp[len1][len2];
        int maxDistance = Math.max(len1, len2);

        return 1 - (float) minDistance / maxDistance;
    }

    public static int minOfThree(int a, int b, int c) {
        return Math.min(Math.min(a, b), c);
    }
}
