/*
 * Single-method callback that receives a Graph to act on.
 */
package app.route;

import app.graph.Graph;

interface ElementHandler {
   void handle(Graph graph);
}
