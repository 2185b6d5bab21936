/*
 * Definition node that pairs a reference name in slot 0 with a package type name in slot 1 and
 * checks itself by resolving that reference name. isCorrectLocal reads ErrorStatus() before and
 * after a LookUpPackageRef call and counts the reference correct only if the status stayed the
 * same.
 */
package obvivio.semantics;

public class PackageReference extends Definition implements Cloneable {
    /**
     * Guards isCorrectLocal against re-entry on this node.
     */
    protected boolean isCorrectLocal_visited = false;
  public void init$Children() {
    // Two fixed slots, matching numChildren(); the accessors below rely on slot 0 holding the
    // reference name and slot 1 the package name.
    children = new ASTNode[2];
  }
  
  public PackageReference(btt_String referenceName, TypeName packageName) {
    setChild(referenceName, 0);
    setChild(packageName, 1);
  }
  protected int numChildren() {
    return 2;
  }
  public void flushAttrCache() {
    super.flushAttrCache();
  }
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }
  public PackageReference clone() throws CloneNotSupportedException {
    return (PackageReference) super.clone();
  }
  public PackageReference copy() {
    try {
      // Detached copy with its own child array but the same child nodes; the tree copies below
      // replace them.
      PackageReference node = clone();
      node.parent = null;
      if(children != null) node.children = children.clone();
      return node;
    } catch (CloneNotSupportedException e) {
      throw new Error("Error: clone not supported for " + getClass().getName());
    }
  }
  /**
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
  public PackageReference fullCopy() {
    return treeCopyNoTransform();
  }
  public PackageReference treeCopyNoTransform() {
    PackageReference tree = copy();
    if(children != null)
      for(int i = 0; i < children.length; ++i) {
        ASTNode child = children[i];
        if(child != null) {
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    return tree;
  }
  public PackageReference treeCopy() {
    PackageReference tree = copy();
    if(children != null)
      for(int i = 0; i < children.length; ++i) {
        ASTNode child = getChild(i);
        if(child != null) {
          child = child.treeCopy();
          tree.setChild(child, i);
        }
      }
    return tree;
  }
  protected boolean is$Equal(ASTNode node) {
    return super.is$Equal(node);    }
  public PackageReference() {
    super();


  }
  public void setReferenceName(btt_String node) {
    setChild(node, 0);
  }
  @ASTNodeAnnotation.Child(name="ReferenceName")
  public btt_String getReferenceName() {
    return (btt_String) getChild(0);
  }
  /**
   * Retrieves the child to allow illegal access.
   */
  public btt_String getReferenceNameNoTransform() {
    return (btt_String) getChildNoTransform(0);
  }
  public void setPackageName(TypeName node) {
    setChild(node, 1);
  }
  @ASTNodeAnnotation.Child(name="PackageName")
  public TypeName getPackageName() {
    return (TypeName) getChild(1);
  }
  /**
   * Retrieves the child to allow illegal access.
   */
  public TypeName getPackageNameNoTransform() {
    // Same as getPackageName but reads slot 1 through getChildNoTransform.
    return (TypeName) getChildNoTransform(1);
  }
  /**
   * @attribute syn
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "ConstraintVerification", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/ConstraintVerification.jrag:35")
  public boolean isCorrectLocal() {
    if(isCorrectLocal_visited)
      throw new RuntimeException("Circular definition of attribute ASTNode.isCorrectLocal().");
    isCorrectLocal_visited = true;
    try {
				int numError=ErrorStatus();
				// The lookup's result is ignored; only whether the call changed ErrorStatus()
				// matters.
				LookUpPackageRef(getReferenceName().getTerminal());
				// Example: status 2 before and 2 after gives true, while 2 before and 3 after
				// gives false.
				return numError==ErrorStatus();
    } finally {
      // finally clears the guard even when the lookup throws, so a later call is not mistaken for
      // a cycle.
      isCorrectLocal_visited = false;
    }
  }
}
