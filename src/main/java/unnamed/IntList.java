package unnamed;

/**
 * An IntList is a list of Ints, stored in chunks whose size is a power of 2.
 */


public class IntList {

    public int directoryGrowth = 32;        // The number of chunk pointers
    // added to the chunk directory when it needs to grow.

    public int size = 0;
    // The number of items in the List

    public int shift = 0;

    public int chunkSize;

    public int chunkMask;

    public int[] firstChunk;
    // The first chunk of data, allocated by the constructor.

    public int[][] chunks;
    // A directory; entry i in the directory points to chunk i in the
    // list. Each chunk is an array of size 1<<shift. Entries other than
    // the first stay null until data is written to that chunk.

    public int[] currentChunk;
    // The most-recently-used chunk

    public int currentChunkStart;
    // The index within the List at which the current chunk starts

    /**
     * Create a list of Ints, specifying the chunk size
     */


    public IntList(int initialSize, int directoryGrowth) {
        // convert initialSize to a power of 2
        int n = initialSize >>> 1;
        // Counts shift as the position of the highest set bit of initialSize, so chunkSize is
        // initialSize rounded down to a power of 2. 2048 gives shift 11, 3000 also gives 2048, and
        // 0 or 1 give a chunk size of 1.
        numberOfBits:
        while (true) {
            if (n == 0) {
                break numberOfBits;
            } else {
                this.shift++;
                n = n >>> 1;    // unsigned shift right
            }
        }
        chunkSize = 1 << shift;
        // Mask for the offset within a chunk; with shift 11 it is 2047.
        chunkMask = chunkSize - 1;
        this.directoryGrowth = directoryGrowth;
        firstChunk = new int[chunkSize];
        chunks = new int[directoryGrowth][];
        chunks[0] = firstChunk;
        this.currentChunk = firstChunk;
        this.currentChunkStart = 0;
    }

    /**
     * Add an Int to this List
     */

    public void add(int value) {
        int index = size - currentChunkStart;
        // After truncate or set, the current chunk may no longer hold position size, so a negative
        // or too-large offset falls through to the general path.
        if (index >= 0 && index < chunkSize) {
            currentChunk[index] = value;
            size++;
        } else {
            // General path: with shift 11 and size 2048 this selects chunk 1, offset 0, and that
            // chunk becomes the current one.
            int chunk = size >>> shift;
            index = size & chunkMask;
            if (chunk >= chunks.length) {
                // The new directory has at least chunk + 1 entries, so the write below always has
                // a slot.
                int[][] n = new int[chunk + directoryGrowth][];
                System.arraycopy(chunks, 0, n, 0, chunks.length);
                chunks = n;
            }
            if (chunks[chunk] == null) {
                chunks[chunk] = new int[chunkSize];
            }
            chunks[chunk][index] = value;
            this.currentChunk = chunks[chunk];
            // Start of the chunk just written, e.g. 2048 for chunk 1 with shift 11.
            this.currentChunkStart = size - index;
            size++;
        }
    }

    /**
     * Get the Int that was added to position i of the List
     */

    public int get(int i) {
        // No check against size. Positions below chunkSize read the first chunk directly;
        // otherwise i = 5000 with shift 11 reads chunk 2, offset 904.
        if (i < chunkSize) { // common case
            return firstChunk[i];
        } else {
            return chunks[i >>> shift][i & chunkMask];
        }
    }

    /**
     * Return the index of the integer item within the list, or -1 if absent
     */

    public int indexOf(int key) {
        if (size <= 0) return -1;
        // Full chunks are scanned completely, skipping directory entries that set left null. The
        // first match, which is the lowest index, wins.
        for (int i = 0; i < size >>> shift; i++) {
            if (chunks[i] == null) continue;
            for (int j = 0; j < chunkSize; j++) {
                if (chunks[i][j] == key) return i * chunkSize + j;
            }
        }
        // Then only the filled prefix of the partial last chunk is scanned.
        int last = size & chunkMask;
        int i = size >>> shift;
        int[] lastChunk = chunks[i];
        for (int j = 0; j < last; j++) {
            if (lastChunk[j] == key) return i * chunkSize + j;
        }
        return -1;
    }

    /**
     * Put an Int onto this List at position i. Writing beyond the current
     * end extends the List to i + 1 items.
     */

    public void set(int value, int i) {
        if (i < chunkSize) { // common case
            firstChunk[i] = value;
        } else {
            int chunk = i >>> shift;
            int index = i & chunkMask;
            if (chunk >= chunks.length) {
                int[][] n = new int[chunk + directoryGrowth][];
                System.arraycopy(chunks, 0, n, 0, chunks.length);
                chunks = n;
            }
            if (chunks[chunk] == null) {
                chunks[chunk] = new int[chunkSize];
            }
            // set never moves currentChunk; a later add reaches its slot through the general path
            // when needed.
            chunks[chunk][index] = value;
        }
        // Writing past the end leaves a gap: untouched slots in allocated chunks read as 0, and
        // untouched chunks stay null.
        if (i >= this.size) {
            this.size = i + 1;
        }
    }

    /**
     * Truncate the length of the list
     */

    public void truncate(int newSize) {
        // Only shrinks. Dropped values stay in their chunks until later adds overwrite them.
        if (this.size > newSize) this.size = newSize;
    }

    /**
     * Default constructor: create a list of chunk size 2048
     */

    public IntList() {
        // Chunk size 2048 gives shift 11; the directory starts with 32 entries and grows by 32.
        this(2048, 32);
    }

}
