package app.collections;

import java.util.ArrayList;

/**
 * The messages a module collects.
 */
public class MessageList extends ArrayList {
}
