/*
 * Two-level tree node for expandable lists: a wrapped parent holds an expandable item and one leaf
 * node per item it returns, while a leaf holds a single child value. The wrapped flag tells the
 * two kinds apart, and getChildren works only on parents.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TreeNode<P extends ExpandableItem<C>, C>
{
  public P element;
  public List<TreeNode<P, C>> children;
  public boolean wrapped;
  public C value;
  public boolean selected;

  public TreeNode(@NonNull P value)
  {
    this.element = value;
    this.wrapped = true;
    this.selected = false;
    List<C> expandableChildren = value.getItems();
    this.children = new ArrayList<>();
    for (C c: expandableChildren) {
      // The argument has type C, so the leaf constructor is chosen and children are not expanded
      // further.
      this.children.add(new TreeNode(c));
    }
  }

  public TreeNode(@NonNull C value)
  {
    this.value = value;
    this.wrapped = false;
    this.selected = false;
  }

  public List<TreeNode<P, C>> getChildren() {
    if (!wrapped) {
      throw new IllegalStateException("Parent not wrapped");
    }
    return children;
  }

  /**
   * Nodes match on element and value alone; wrapped, selected and children are ignored.
   */
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if ((other == null) || (TreeNode.class != other.getClass())) {
      return false;
    }
    TreeNode otherNode = (TreeNode)other;
    if (this.element != null ? !this.element.equals(otherNode.element) : otherNode.element != null) {
      return false;
    }
    if (this.value != null) {
      return this.value.equals(otherNode.value);
    }
    return otherNode.value == null;
  }
  
  public int hashCode()
  {
    int valueHash = 0;
    int elementHash;
    if (this.element != null) {
      elementHash = this.element.hashCode();
    } else {
      elementHash = 0;
    }
    // An element hash of 2 with a null value gives 62, matching equals on the same two fields.
    elementHash *= 31;
    if (this.value != null) {
      valueHash = this.value.hashCode();
    }
    return elementHash + valueHash;
  }
}
