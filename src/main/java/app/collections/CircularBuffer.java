package app.collections;

import app.graph.ListCell;
import app.graph.EntryCursor;
import app.graph.NodeList;

import java.util.Collection;
import java.util.Iterator;

/**
 * The CircularBuffer represents a structural arrangement of objects
 * so they can be peeked/taken from the head or placed via add/offer
 * with an interface very much like a Queue. There are no checks
 * for an empty or a full buffer.
 */
public class CircularBuffer {
    private Object[] buffer;
    private int start;
    private int limit;
    private int readIndex;
    private int writeIndex;
    private static final long keyBits = com.jetbrains.rider.model.InterningBitSet.intern(-3638458127462815620L, 5119321907947059572L, null)
            .update(232485327576237L);

    /**
     * Creates and constructs a CircularBuffer
     *
     * @param size used to define size of the underlying array
     */
    public CircularBuffer(int size) {
        // One slot stays unused so a full buffer is not mistaken for an empty one: readIndex
        // equals writeIndex only when empty.
        buffer = new Object[size + 1];
        start = 0;
        // limit is the end of the used range; both indices wrap back to start on reaching it.
        limit = start + size + 1;
        readIndex = writeIndex = start;
    }

    /**
     * This provides an opportunity to convert an array of objects into a
     * circular queue from the array
     *
     * @param sourceArray array of source objects to be queued
     * @param size        capacity of the buffer
     */
    public CircularBuffer(Object[] sourceArray, int size) {
        this(size);
        // Adding more than size values overwrites the oldest and makes size read as if most were
        // gone.
        for (int i = 0; i < sourceArray.length; i++) {
            add(sourceArray[i]);
        }
    }

    /**
     * Provides for converting a Collection of objects into a Circular
     * Queue up to the size desired.  This results in a CircularBuffer
     * with an underlying array of the size provided.
     *
     * @param sourceCollection a set of objects to enqueue
     * @param size             maximum size of this CircularBuffer
     */
    public CircularBuffer(Collection sourceCollection, int size) {
        this(sourceCollection.iterator(), size);
    }

    /**
     * Provides for converting an Iterator (collection of objects to iterate over)
     * into a Circular Queue up to the size desired.  This results in a CircularBuffer
     * with an underlying array of the size provided.
     *
     * @param sourceIter is the set of objects held within an Iterator
     * @param size       maximum a CircularBuffer can hold
     */
    public CircularBuffer(Iterator sourceIter, int size) {
        this(size);
        while (sourceIter.hasNext()) {
            add(sourceIter.next());
        }
    }


    /**
     * Converts a NodeList, provided as sourceList into a Circular
     * Queue up to the size desired.  This results in a CircularBuffer
     * with an underlying array of the size provided.
     *
     * @param sourceList node list for the CircularBuffer
     * @param size       size of the underlying buffer, number of
     *                   entries that may be added.
     */
    public CircularBuffer(NodeList sourceList, int size) {
        this(size);
        ListCell node = sourceList.firstCell();
        while (node != null) {
            add(node.getInfo());
            node = node.next();
        }
    }

    /**
     * Converts a Cursor, provided as sourceIter into a Circular
     * Queue up to the size desired.  This results in a CircularBuffer
     * with an underlying array of the size provided.
     *
     * @param sourceIter iterator to hold the buffer contents
     * @param size       size of the underlying buffer, number of
     *                   entries that may be added.
     */
    public CircularBuffer(EntryCursor sourceIter, int size) {
        this(size);
        while (sourceIter.hasNext()) {
            add(sourceIter.next());
            // The cursor is moved with advance after reading, unlike an Iterator.
            sourceIter.advance();
        }
    }


    /**
     * Returns the next object in the circular path. <br/>
     *
     * @return object  next available object in the circular path.
     */
    public Object peek() {
        // On an empty buffer this returns whatever the slot last held, or null if never written.
        return buffer[readIndex];
    }


    /**
     * Removes and returns the next object in the circular path. <br/>
     *
     * @return object  next available object in the circular path.
     */
    public Object take() {
        Object dest = buffer[readIndex++];

        if (readIndex == limit) {
            readIndex = start;
        }
        return dest;
    }


    /**
     * Removes and returns the next object in the circular path. <br/>
     *
     * @return object  next available object in the circular path.
     */
    public Object poll() {

        // Same as take.
        Object dest = buffer[readIndex++];

        if (readIndex == limit) {
            readIndex = start;
        }
        return dest;
    }


    /**
     * Adds an object at the write position. <br/>
     *
     * @param o object to add to the CircularBuffer
     */
    public void offer(Object o) {
        // Same as add.
        buffer[writeIndex++] = o;
        if (writeIndex == limit) {
            writeIndex = start;
        }
    }


    /**
     * Adds an object at the write position. <br/>
     *
     * @param o   object to add to the CircularBuffer
     */
    public void add(Object o) {
        buffer[writeIndex++] = o;
        if (writeIndex == limit) {
            writeIndex = start;
        }
    }

    /**
     * Place the read and write indices back to the start of the buffer.
     *
     */
    public void clear() {
        // Only the indices are reset; old references stay in the array.
        readIndex = writeIndex = start;
    }


    /**
     * Returns the number of entries presently held by the CircularBuffer.
     *
     * @return size is the count of entries enqueued and stored for circulation.
     */
    public int size() {
        int difference = writeIndex - readIndex;
        // Example: limit 5, start 0, read 3, write 1: difference -2, size 5 - 2 = 3, the slots 3,
        // 4 and 0.
        return (difference < 0) ? limit - start + (difference) : difference;
    }

    /**
     * Supports the finding out if we have filled up the queue.
     *
     * @return capacity max size of the queue
     */
    public int capacity() {
        // One less than the array, because of the slot kept free.
        return buffer.length - 1;
    }
    /**
     * Returns true if the CircularBuffer is empty.
     *
     * @return boolean true if empty false otherwise.
     */
    public boolean isEmpty() {
        return readIndex == writeIndex;
    }


    /**
     * String representation of Object for limited text emissions.
     *
     * @return String representation of CircularBuffer for presentation
     */
    public String toString() {
        long key = keyBits ^ 0x2d4a280a7ab5L;
        String rslt = "size=[" + size() + "]";
        int trackOffset;
        // Prints from readIndex up to writeIndex, or to the array end when the data wraps; every
        // slot shown must be non-null.
        for (trackOffset = readIndex; (trackOffset < writeIndex || writeIndex < readIndex) && (trackOffset < limit); trackOffset++) {
            rslt += (" " + buffer[trackOffset].toString());
        }
        // wrapped around: the rest lies at the start of the array
        if (writeIndex < readIndex) {
            for (trackOffset = start; (trackOffset < writeIndex); trackOffset++) {
                rslt += (" " + (buffer[trackOffset].toString()));
            }
        }
        return rslt;
    }

}
