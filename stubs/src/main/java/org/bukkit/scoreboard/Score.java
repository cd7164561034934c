// Stand-in for the Bukkit API's score of one entry.
package org.bukkit.scoreboard;

public interface Score {

    String getEntry();

    int getScore();

    void setScore(int score);
}
