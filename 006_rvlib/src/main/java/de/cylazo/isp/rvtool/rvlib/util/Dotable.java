package de.cylazo.isp.rvtool.rvlib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * To generate graphviz code from an identifiable object, implement this
 * interface and generate the dot code using the given Dotter class. Code
 * querying this interface should use DotContext to allow for recursive
 * definitions.
 * 
 * 
 */
public interface Dotable {
    public void dot(Dotter dotter);
    
    // Internal class that connects Dotables with nodes and allows for nested
    // dot calls
    public static class DotContext {
        private final Map<Object, String> nodes = new HashMap<>();
        private int nodeCount = 0;
        private final Dotter dotter;
        
        public DotContext(Dotter dotter) {
            this.dotter = dotter;
        }
        
        public Dotter getDotter() {
            return dotter;
        }
        
        public String getNode(DotableInternal obj, boolean initial) {
            // Objects are looked up by equals and hashCode, so equal objects share one node.
            String result = nodes.get(obj);
            if (result == null) {
                result = freshNode();
                // The node is recorded before dot is called, so a cycle that reaches obj again
                // gets its existing name instead of recursing forever.
                nodes.put(obj, result);
                obj.dot(result, initial, this);
            }
            return result;
        }
        
        public String freshNode() {
            // Pre-increment makes node names start at n1 and never repeat within this context.
            return "n" + ++nodeCount;
        }
    }
    
    public class Dotter {
        private StringBuilder result = new StringBuilder();
        
        public void addNode(String name, String label, boolean initial) {
            // The " (init)" marker is appended after escaping, so it is never cut off by the
            // 15-character limit.
            result.append(name).append(" [label=\"").append(escape(label)).append(initial ? " (init)" : "").append("\"]\n");
        }
        
        public void addTransition(String from, String to, String label) {
            result.append(from).append(" -> ").append(to).append(" [label=\"").append(escape(label)).append("\"]\n");
        }
        
        private String escape(String s) {
            // Double quotes become single quotes and newlines become spaces so the label cannot
            // end the quoted dot attribute early.
            s = s.replace('"', '\'').replace('\n', ' ').trim();
            if (s.length() > 15) {
                // Labels are cut to 15 characters after trimming; for example "abcdefghijklmnopq"
                // becomes "abcdefghijklmno".
                s = s.substring(0, 15);
            }
            return s;
        }
        
        @Override
        public String toString() {
            return "digraph G {\n" + result + "}\n";
        }
    }
    
    public interface DotableInternal {
        public void dot(String node, boolean initial, DotContext context);
    }
}
