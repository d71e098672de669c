/*
 * Stores a directed graph as a SimpleMap from each node to its list of outgoing neighbours, with
 * null standing for a node that has no edges yet. Nodes must be registered with addNode before
 * addEdge can link them. Neighbour lists are drawn from and returned to nodePool, so clear hands
 * them back for reuse. topologicalSort runs a depth-first walk through visit and reuses the
 * sortedResult and visiting fields, so the list it returns is overwritten by the next sort.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class DirectedGraph {
    /**
     * Source of emptied neighbour lists; obtainList creates a new list whenever acquire yields
     * null.
     */
    public final ObjectPool nodePool = new SimpleObjectPool(10);
    public final SimpleMap graph = new SimpleMap();
    public final ArrayList sortedResult = new ArrayList();
    public final HashSet visiting = new HashSet();

    public void addEdge(Object obj, Object obj2) {
        // Both endpoints must already be nodes; containsKey is the test because a node without
        // edges maps to null.
        if (!this.graph.containsKey(obj) || !this.graph.containsKey(obj2)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        // The list is created on the first edge out of obj; adding the same edge twice stores it
        // twice.
        ArrayList arrayList = (ArrayList) this.graph.get(obj);
        if (arrayList == null) {
            arrayList = obtainList();
            this.graph.put(obj, arrayList);
        }
        arrayList.add(obj2);
    }

    public void addNode(Object obj) {
        if (!this.graph.containsKey(obj)) {
            this.graph.put(obj, null);
        }
    }

    /**
     * Each non-null neighbour list goes back to the pool before all nodes are dropped.
     */
    public void clear() {
        int size = this.graph.size();
        for (int i = 0; i < size; i++) {
            ArrayList arrayList = (ArrayList) this.graph.valueAt(i);
            if (arrayList != null) {
                recycleList(arrayList);
            }
        }
        this.graph.clear();
    }

    public boolean containsNode(Object obj) {
        return this.graph.containsKey(obj);
    }

    /**
     * Post-order depth-first walk: a node is appended only after every node it points to, so
     * targets come before the nodes that point at them. arrayList holds finished nodes, which are
     * skipped; hashSet holds the nodes on the current path, and reaching one of them again means a
     * cycle. Example: edges A→B and B→C produce C, B, A.
     */
    public final void visit(Object obj, ArrayList arrayList, HashSet hashSet) {
        if (arrayList.contains(obj)) {
            return;
        }
        if (hashSet.contains(obj)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        hashSet.add(obj);
        ArrayList arrayList2 = (ArrayList) this.graph.get(obj);
        if (arrayList2 != null) {
            int size = arrayList2.size();
            for (int i = 0; i < size; i++) {
                visit(arrayList2.get(i), arrayList, hashSet);
            }
        }
        hashSet.remove(obj);
        arrayList.add(obj);
    }

    public final ArrayList obtainList() {
        ArrayList arrayList = (ArrayList) this.nodePool.acquire();
        return arrayList == null ? new ArrayList() : arrayList;
    }

    public List getEdges(Object obj) {
        return (List) this.graph.get(obj);
    }

    /**
     * Scans every node's list for obj and returns null, not an empty list, when no node points to
     * it.
     */
    public List getParents(Object obj) {
        int size = this.graph.size();
        ArrayList arrayList = null;
        for (int i = 0; i < size; i++) {
            ArrayList arrayList2 = (ArrayList) this.graph.valueAt(i);
            if (arrayList2 != null && arrayList2.contains(obj)) {
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                arrayList.add(this.graph.keyAt(i));
            }
        }
        return arrayList;
    }

    /**
     * Returns the sortedResult field itself, so callers that keep the result must copy it before
     * sorting again.
     */
    public ArrayList topologicalSort() {
        this.sortedResult.clear();
        this.visiting.clear();
        int size = this.graph.size();
        for (int i = 0; i < size; i++) {
            visit(this.graph.keyAt(i), this.sortedResult, this.visiting);
        }
        return this.sortedResult;
    }

    public boolean hasDependent(Object obj) {
        int size = this.graph.size();
        for (int i = 0; i < size; i++) {
            ArrayList arrayList = (ArrayList) this.graph.valueAt(i);
            if (arrayList != null && arrayList.contains(obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists are cleared before pooling so a reused list starts without old edges.
     */
    public final void recycleList(ArrayList arrayList) {
        arrayList.clear();
        this.nodePool.release(arrayList);
    }
}
