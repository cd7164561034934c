// The stand-in server's scoreboard: its objectives, each with a title, a display slot and a score
// for each entry.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

class StandInScoreboard implements Scoreboard {

    private final List<Objective> objectives = new ArrayList<>();

    @Override
    public Objective registerNewObjective(String name, String criteria) {
        // Unlike Bukkit, which throws for a name already registered, this accepts duplicates, and
        // it ignores the criteria.
        Objective objective = new StandInObjective(name);
        objectives.add(objective);
        return objective;
    }

    @Override
    public Objective getObjective(DisplaySlot slot) {
        for (Objective objective : objectives)
            if (objective.getDisplaySlot() == slot)
                return objective;
        return null;
    }

    static class StandInObjective implements Objective {

        private final Map<String, Score> scores = new LinkedHashMap<>();
        private String displayName;
        private DisplaySlot displaySlot;

        StandInObjective(String name) {
            displayName = name;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        @Override
        public DisplaySlot getDisplaySlot() {
            return displaySlot;
        }

        @Override
        public void setDisplaySlot(DisplaySlot slot) {
            // Bukkit lets a slot hold only one objective and clears the one that was there before,
            // whereas here several objectives can share a slot and getObjective returns the first
            // one registered.
            displaySlot = slot;
        }

        @Override
        public Score getScore(String entry) {
            return scores.computeIfAbsent(entry, StandInScore::new);
        }

        /** The entries as a client lists them: highest score first. */
        List<String> getEntriesInOrder() {
            List<Score> list = new ArrayList<>(scores.values());
            list.sort((a, b) -> b.getScore() != a.getScore() ? Integer.compare(b.getScore(), a.getScore()) : a.getEntry().compareTo(b.getEntry()));
            List<String> entries = new ArrayList<>();
            for (Score score : list)
                entries.add(score.getEntry());
            return entries;
        }
    }

    static class StandInScore implements Score {

        private final String entry;
        private int score;

        StandInScore(String entry) {
            this.entry = entry;
        }

        @Override
        public String getEntry() {
            return entry;
        }

        @Override
        public int getScore() {
            return score;
        }

        @Override
        public void setScore(int score) {
            this.score = score;
        }
    }
}
