/*
 * Walks a list of input readers with a position that starts at -1, before the first row, and runs
 * up to the list size, after the last. Rows returned by get and next are passed through
 * withParameter with the cursor's metadata.
 */
package unnamed;

import java.util.List;

public class ListCursor extends AbstractRowCursor implements RowCursor {
	public List<InputReader> items;

	public ListCursor(List<? extends InputReader> items, ReaderInput metadata) {
		this.position = -1;
		// The caller's list is kept, not copied, so addValue and remove change that same list.
		this.items = (List<InputReader>) items;
		this.metadata = metadata;
	}

	@Override
	public void afterLast() {
		if (this.items.size() > 0) {
			this.position = this.items.size();
		}
	}

	@Override
	public void beforeFirst() {
		if (this.items.size() > 0) {
			this.position = -1;
		}
	}

	@Override
	public InputReader get(int index) {
		if (index >= 0 && index < this.items.size()) {
			return this.items.get(index).withParameter(metadata);
		}
		return null;
	}

	@Override
	public int getPosition() {
		return this.position;
	}

	@Override
	public boolean hasNext() {
		return this.position + 1 < this.items.size();
	}

	@Override
	public boolean isAfterLast() {
		return this.position >= this.items.size() && this.items.size() != 0;
	}

	@Override
	public boolean isBeforeFirst() {
		return this.position == -1 && this.items.size() != 0;
	}

	@Override
	public boolean isEmpty() {
		return this.items.size() == 0;
	}

	@Override
	public boolean isFirst() {
		return this.position == 0;
	}

	@Override
	public boolean isLast() {
		if (this.items.size() == 0) {
			return false;
		}
		return this.position == this.items.size() - 1;
	}

	@Override
	public void reset() {
		if (this.items.size() > 0) {
			this.position = -1;
		}
	}

	@Override
	public void addValue(InputReader row) {
		items.add(row);
	}

	@Override
	public Object next() {
		// With two items, next returns item 0, then item 1, then null with the position left at 2.
		// Further calls push the position past the size, and afterLast pulls it back to 2.
		if (++this.position > this.items.size()) {
			afterLast();
		} else if (this.position < this.items.size()) {
			return this.items.get(this.position).withParameter(metadata);
		}
		return null;
	}

	@Override
	public boolean isDone() {
		// True only for an empty list, not for a cursor that has moved past its last row.
		return items != null && items.size() == 0;
	}

	@Override
	public void remove() {
		this.items.remove(this.position);
	}

	@Override
	public int size() {
		return this.items.size();
	}

	@Override
	public void moveTo(int index) {
		// Unlike moveBy, the index is not clamped.
		this.position = index;
	}

	@Override
	public void moveBy(int offset) {
		// Clamps to the range -1 to size, and does nothing on an empty list.
		if (this.items.size() > 0) {
			this.position += offset;
			if (this.position < -1) {
				beforeFirst();
			} else if (this.position > this.items.size()) {
				afterLast();
			}
		}
	}
}
