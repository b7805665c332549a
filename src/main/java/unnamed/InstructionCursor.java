package unnamed;

/** A cursor over a program.
    Provides next step, current operation and name/string access.  */

public class InstructionCursor {
    public OpBuffer program = null;
    public String label;

    public ObjectBuffer objectStack = new ObjectBuffer(500,500);
    /**
     * Returns the offset of the entry after the one at position. Opcodes 37..53 and 22..25 keep
     * their length at position+1, and -2 passes through as -2.
     */
    public int nextOffset(int position) {
	int opcode = program.ops[position];
	if (opcode >= 37 && opcode <= 53) {
	    return position + program.ops[position + 1];
	}
	if (opcode >= 22 && opcode <= 25) {
	    return position + program.ops[position + 1];
	}
	if (-2 == opcode) {
	    return -2;
	}
	// reportError always throws, so this method never returns -1.
	reportError("ER_UNKNOWN_OPCODE", new Object[]{String.valueOf(opcode)});
	return -1;
    }

    public int nextSimple(int position) {
	return position + program.ops[position + 1];
    }

    /**
     * For opcodes 37..53 the length is read from position+1, as in nextOffset. For
     * 22..25, trailing opcode-29 entries are skipped, and the result is -1 unless a 37..53 entry
     * follows.
     */
    public int nextStep(int position) {
	int opcode = program.ops[position];
	if (opcode >= 37 && opcode <= 53) {
	    return position + program.ops[position + 1];
	}
	if (opcode < 22 || opcode > 25) {
	    throw new RuntimeException(XPathErrorMessages.createMessage("ER_UNKNOWN_STEP", new Object[]{String.valueOf(opcode)}));
	}
	int newPosition;
	// skip over entries with opcode 29
	for (newPosition = position + program.ops[position + 1];
	     29 == opcodeAt(newPosition);
	     newPosition = nextSimple(newPosition));
	int nextOpcode = opcodeAt(newPosition);
	if (nextOpcode >= 37 && nextOpcode <= 53) {
	    return newPosition;
	}
	return -1;
    }

    public int opcodeAt(int position) {
	return program.ops[position];
    }
    
    public String readName(int position) {
	int nameval = -2;
	// The selector is ops[position+2]: 3 gives null, 4 gives "*", 5 takes the index at position+4
	// and 6 the index at position+5. For example, selector 5 with ops[position+4]==7 returns
	// items[7].toString().
	switch (program.ops[position + 1 + 1] - 3) {
	case 0:
	    nameval = -2;
	    break;
	case 1:
	    nameval = -3;
	    break;
	case 2:
	    nameval = program.ops[position + 4];
	    break;
	case 3:
	    nameval = program.ops[position + 5];
	    break;
	default:
	    nameval = -2;
	}
	return (nameval >= 0) ? objectStack.items[nameval].toString() :
	    (-3 == nameval) ? "*" : null;
    }

    public String readString(int position) {
	int nameval;
	// Only selector 6 yields a value, with its index read at position+4. A non-String item throws
	// ClassCastException.
	switch (program.ops[position + 1 + 1] - 3) {
	case 3:
	    nameval = program.ops[position + 4];
	    return ((nameval >= 0) ?
		    (String) objectStack.items[nameval] :
		    ((-3 == nameval) ? "*" : null));
	}
	return null;
    }

    public void grow() {
	OpBuffer map = program;
	int mapLength = map.ops[1];
	int newLength = mapLength + 4;
	int[] newarray = new int[newLength];
	System.arraycopy(map.ops, 0, newarray, 0, map.ops[map.lengthPos]);
	map.capacity = newLength;
	map.ops = newarray;
	program.put(0, mapLength);
	program.put(0, mapLength + 1);
	program.put(0, mapLength + 2);
	ObjectBuffer ov = objectStack;
	// The object buffer grows to count+4, so count 10 gives capacity 14.
	newLength = ov.count + 4;
	Object[] newarray2 = new Object[newLength];
	System.arraycopy(ov.items, 0, newarray2, 0, ov.count);
	ov.capacity = newLength;
	ov.items = newarray2;
	ov.items[ov.count] = null;
	ov.items[ov.count + 1] = null;
	ov.items[ov.count + 2] = null;
    }
    @Override
    public String toString() {
	return label;
    }

    public void reportError(String code, Object[] args) {
	// throw null raises NullPointerException.
	throw null;
    }
}
