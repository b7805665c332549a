/*
 * Static helpers returning a node's predecessors or successors in a Guava ValueGraph, delegated
 * directly to the graph.
 */
package unnamed;

import com.google.common.graph.ValueGraph;

public final class GraphNeighbors
   {
   public static Iterable predecessorsOf(ValueGraph graph, Object node)
      {
      return graph.predecessors(node);
      }

   public static Iterable successorsOf(ValueGraph graph, Object node)
      {
      return graph.successors(node);
      }
   }
