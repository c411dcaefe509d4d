// Stand-in for the IDE's side of FlowHooks, which cannot be had here: report is heard by nobody.
package com.intellij.ide.support;

public class FlowHooks
{
   public static void report(String message) {
   }
}
