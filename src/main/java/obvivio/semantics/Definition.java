/*
 * Abstract base for definition nodes in the semantic tree; it has no child slots of its own and
 * answers every lookup by asking its parent through the matching Define_ method. This class keeps
 * no result, so each call goes to the parent again, and the answer depends on where the node sits
 * in the tree. Each lookup guards against re-entry on the same node: a nested request for a value
 * already being computed throws a RuntimeException instead of recursing without end.
 */
package obvivio.semantics;

import java.util.Collection;
import java.util.logging.Logger;

public abstract class Definition extends ASTNode<ASTNode> implements Cloneable {
    /**
     * True only while Logger() is waiting on the parent; a nested Logger() call on this node while
     * it is set is reported as a cycle.
     */
    protected boolean Logger_visited = false;
    /**
     * Holds the arguments whose ResolveName lookup is under way on this node, created on first
     * use. The other String-keyed lookups below use sets the same way, so different arguments may
     * nest but a repeated argument counts as a cycle.
     */
    protected java.util.Set ResolveName_String_visited;
    protected java.util.Set ResolvePackage_String_visited;
    protected java.util.Set LookUp_String_visited;
    protected java.util.Set LookUpClassType_String_visited;
    protected java.util.Set LookUpPackageRef_String_visited;
    /**
     * The two lookups without arguments need only a flag each, since there is just one value per
     * node to guard.
     */
    protected boolean DefinedBitmaskTypes_visited = false;
    protected boolean DefinedPackageReferences_visited = false;
  public void init$Children() {
  }
  public Definition() {
    super();

  }
  /**
   * Definition holds no child slots; subclasses with children override this, as PackageReference
   * does with 2.
   */
  protected int numChildren() {
    return 0;
  }
  public void flushAttrCache() {
    super.flushAttrCache();
  }
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }
  public Definition clone() throws CloneNotSupportedException {
    return (Definition) super.clone();
  }
  /**
   * Each concrete subclass narrows the copy methods to return its own type.
   */
  @Deprecated
  public abstract Definition fullCopy();
  public abstract Definition treeCopyNoTransform();
  public abstract Definition treeCopy();
  /**
   * @attribute inh
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "Logger", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Logger.jrag:16")
  public Logger Logger() {
    if(Logger_visited)
      throw new RuntimeException("Circular definition of attribute Definition.Logger().");
    Logger_visited = true;
    // Passes this node as the asker and null as the second argument; the parent chooses the value.
    Logger Logger_value = getParent().Define_Logger(this, null);
    Logger_visited = false;
    return Logger_value;
  }
  /**
   * @attribute inh(String)
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "NameAnalysis", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:31")
  public String ResolveName(String name) {
    java.lang.Object _parameters = name;
    // Created lazily, so a node that never resolves a name carries no set.
    if(ResolveName_String_visited == null) ResolveName_String_visited = new java.util.HashSet(4);
    // Example: while ResolveName("a") is in progress, a nested ResolveName("b") proceeds, but
    // another ResolveName("a") throws.
    if(ResolveName_String_visited.contains(_parameters))
      throw new RuntimeException("Circular definition of attribute Definition.ResolveName(String).");
    ResolveName_String_visited.add(_parameters);
    String ResolveName_String_value = getParent().Define_ResolveName(this, null, name);
    // Removing the argument after the parent answers lets later, non-nested calls with the same
    // name succeed.
    ResolveName_String_visited.remove(_parameters);
    return ResolveName_String_value;
  }
  /**
   * @attribute inh(String)
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "NameAnalysis", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:71")
  public String ResolvePackage(String name) {
    java.lang.Object _parameters = name;
    // Same per-argument guard as ResolveName, kept in its own set so a name may be resolved and
    // package-resolved at the same time.
    if(ResolvePackage_String_visited == null) ResolvePackage_String_visited = new java.util.HashSet(4);
    if(ResolvePackage_String_visited.contains(_parameters))
      throw new RuntimeException("Circular definition of attribute Definition.ResolvePackage(String).");
    ResolvePackage_String_visited.add(_parameters);
    String ResolvePackage_String_value = getParent().Define_ResolvePackage(this, null, name);
    ResolvePackage_String_visited.remove(_parameters);
    return ResolvePackage_String_value;
  }
  /**
   * @attribute inh(String)
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "Scope", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:45")
  public java.util.List LookUp(String scope) {
    java.lang.Object _parameters = scope;
    if(LookUp_String_visited == null) LookUp_String_visited = new java.util.HashSet(4);
    if(LookUp_String_visited.contains(_parameters))
      throw new RuntimeException("Circular definition of attribute Definition.LookUp(String).");
    LookUp_String_visited.add(_parameters);
    // The result is a java.util.List, written in full because obvivio.semantics.List is a
    // different, tree-node type in this package.
    java.util.List LookUp_String_value = getParent().Define_LookUp(this, null, scope);
    LookUp_String_visited.remove(_parameters);
    return LookUp_String_value;
  }
  /**
   * @attribute inh(String)
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "Scope", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:100")
  public BitmaskType LookUpClassType(String fullyQualifiedName) {
    java.lang.Object _parameters = fullyQualifiedName;
    if(LookUpClassType_String_visited == null) LookUpClassType_String_visited = new java.util.HashSet(4);
    if(LookUpClassType_String_visited.contains(_parameters))
      throw new RuntimeException("Circular definition of attribute Definition.LookUpClassType(String).");
    LookUpClassType_String_visited.add(_parameters);
    // The fully qualified name is both the guard key and the value passed upward.
    BitmaskType LookUpClassType_String_value = getParent().Define_LookUpClassType(this, null, fullyQualifiedName);
    LookUpClassType_String_visited.remove(_parameters);
    return LookUpClassType_String_value;
  }
  /**
   * @attribute inh(String)
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "Scope", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:203")
  public PackageReference LookUpPackageRef(String name) {
    java.lang.Object _parameters = name;
    if(LookUpPackageRef_String_visited == null) LookUpPackageRef_String_visited = new java.util.HashSet(4);
    if(LookUpPackageRef_String_visited.contains(_parameters))
      throw new RuntimeException("Circular definition of attribute Definition.LookUpPackageRef(String).");
    LookUpPackageRef_String_visited.add(_parameters);
    // Keyed by the reference name; PackageReference.isCorrectLocal calls this with its own
    // reference name.
    PackageReference LookUpPackageRef_String_value = getParent().Define_LookUpPackageRef(this, null, name);
    LookUpPackageRef_String_visited.remove(_parameters);
    return LookUpPackageRef_String_value;
  }
  /**
   * @attribute inh
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "Scope", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:222")
  public Collection DefinedBitmaskTypes() {
    if(DefinedBitmaskTypes_visited)
      throw new RuntimeException("Circular definition of attribute Definition.DefinedBitmaskTypes().");
    DefinedBitmaskTypes_visited = true;
    // Flag guarded like Logger(); the parent supplies the whole collection.
    Collection DefinedBitmaskTypes_value = getParent().Define_DefinedBitmaskTypes(this, null);
    DefinedBitmaskTypes_visited = false;
    return DefinedBitmaskTypes_value;
  }
  /**
   * @attribute inh
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "Scope", declaredAt = "/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:255")
  public Collection DefinedPackageReferences() {
    if(DefinedPackageReferences_visited)
      throw new RuntimeException("Circular definition of attribute Definition.DefinedPackageReferences().");
    DefinedPackageReferences_visited = true;
    // The flag is cleared only after the parent returns, so a cycle through this attribute is
    // caught while the first call is still open.
    Collection DefinedPackageReferences_value = getParent().Define_DefinedPackageReferences(this, null);
    DefinedPackageReferences_visited = false;
    return DefinedPackageReferences_value;
  }
}
