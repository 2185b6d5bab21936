package obvivio.semantics;

import obvivio.SourceError;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Logger;

/**
 * Root of the tree: a single child at index 0 holding the list of Definitions. Name lookups from
 * inside that list are answered here and not passed to the parent.
 */
public class TranslationUnit extends ASTNode<ASTNode> implements Cloneable {
  public TranslationUnit() {
    super();
  }

  /**
   * Initializes the child array to the correct size. Initializes List and Opt
   * nta children.
   * @apilevel internal
   * @ast method
   */
  public void init$Children() {
    // There is exactly one child slot, matching numChildren(). The empty List keeps
    // getDefinitionList() from returning null before any definition is added.
    children = new ASTNode[1];
    setChild(new List(), 0);
  }

  /**
   * The given list becomes child 0. Callers must pass a list, since the getters cast child 0 to a
   * List.
   */
  public TranslationUnit(List<Definition> p0) {
    setChild(p0, 0);
  }

  /**
   * @apilevel low-level
   */
  protected int numChildren() {
    return 1;
  }

  /**
   * Flushes all state and (non-NTA) subtrees in this AST.
   * Used to bring this AST into its initial state.
   * @apilevel application
   */
  public void flushAttrCache() {
    super.flushAttrCache();
  }

  /**
   * Flushes all collection attribute values in this AST.
   * Used to bring this AST into its initial state.
   * @apilevel application
   */
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  /**
   * @apilevel internal
   */
  public TranslationUnit clone() throws CloneNotSupportedException {
    // Object.clone gives a shallow copy, so the clone shares the children array until copy()
    // replaces it.
    return (TranslationUnit) super.clone();
  }

  /**
   * @apilevel internal
   */
  @SuppressWarnings({"unchecked", "cast"})
  public TranslationUnit copy() {
    try {
      TranslationUnit node = clone();
      // The copy starts detached. Its parent must be set by whoever inserts it into a tree.
      node.parent = null;
      if(children != null) {
        // Only the array is duplicated, so the child nodes are still shared. treeCopy and
        // treeCopyNoTransform replace each slot with a copied subtree.
        node.children = children.clone();

      }
      return node;
    } catch (CloneNotSupportedException e) {
    }
    throw new Error("Error: clone not supported for " +
      getClass().getName());
  }

  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
  @SuppressWarnings({"unchecked", "cast"})
  public TranslationUnit fullCopy() {
    return treeCopyNoTransform();
  }

  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  @SuppressWarnings({"unchecked", "cast"})
  public TranslationUnit treeCopyNoTransform() {
    // Reads the raw children array, so pending rewrites are not triggered and the subtree is
    // copied as it stands.
    TranslationUnit tree = copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = children[i];
        if(child != null) {
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }

  /**
   * Create a deep copy of the AST subtree at this node.
   * The subtree of this node is traversed to trigger rewrites before copy.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  @SuppressWarnings({"unchecked", "cast"})
  public TranslationUnit treeCopy() {
    TranslationUnit tree = copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        // getChild is used here, unlike treeCopyNoTransform, so each child is rewritten before it
        // is copied.
        ASTNode child = getChild(i);
        if(child != null) {
          child = child.treeCopy();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }

  /**
   * @ast method 
   */
  protected boolean is$Equal(ASTNode node) {
    return super.is$Equal(node);
  }

  /**
   * The name of the source this unit was read from, set by the parser; null for one unnamed
   * source.
   */
  public String sourceName;

  // SourceCodeLocations.jrag
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  public String SourceName() {
    return sourceName;
  }

  /**
   * Replaces the Definition list.
   * @param list The new list node to be used as the Definition list.
   * @apilevel high-level
   */
  public void setDefinitionList(List<Definition> list) {
    setChild(list, 0);
  }

  /**
   * Retrieves the number of children in the Definition list.
   * @return Number of children in the Definition list.
   * @apilevel high-level
   */
  public int getNumDefinition() {
    return getDefinitionList().getNumChild();
  }

  /**
   * Retrieves the number of children in the Definition list.
   * Calling this method will not trigger rewrites.
   * @return Number of children in the Definition list.
   * @apilevel low-level
   */
  public int getNumDefinitionNoTransform() {
    return getDefinitionListNoTransform().getNumChildNoTransform();
  }

  /**
   * Retrieves the element at index {@code i} in the Definition list.
   * @param i Index of the element to return.
   * @return The element at position {@code i} in the Definition list.
   * @apilevel high-level
   */
  public Definition getDefinition(int i) {
    return getDefinitionList().getChild(i);
  }

  /**
   * Check whether the Definition list has any children.
   * @return {@code true} if it has at least one child, {@code false} otherwise.
   * @apilevel high-level
   */
  public boolean hasDefinition() {
    return getDefinitionList().getNumChild() != 0;
  }

  /**
   * Append an element to the Definition list.
   * @param node The element to append to the Definition list.
   * @apilevel high-level
   */
  public void addDefinition(Definition node) {
    // A detached unit is edited without triggering rewrites. Once it has a parent, the list is
    // fetched through the transforming getter.
    if(parent == null)
      getDefinitionListNoTransform().addChild(node);
    else
      getDefinitionList().addChild(node);
  }

  /**
   * Append an element to the Definition list without invoking tree transformations.
   * @param node The element to append to the Definition list.
   * @apilevel low-level
   */
  public void addDefinitionNoTransform(Definition node) {
    getDefinitionListNoTransform().addChild(node);
  }

  /**
   * Replaces the element at index {@code i} in the Definition list.
   * @param node The new node to be placed at index {@code i}.
   * @apilevel high-level
   */
  public void setDefinition(Definition node, int i) {
    getDefinitionList().setChild(node, i);
  }

  /**
   * Child 0 is always a List of Definitions. The cast is unchecked, so a list holding other node
   * types fails later at getDefinition.
   */
  @ASTNodeAnnotation.ListChild(name="Definition")
  public List<Definition> getDefinitionList() {
    return (List<Definition>) getChild(0);
  }



  public List<Definition> getDefinitionListNoTransform() {
    return (List<Definition>) getChildNoTransform(0);
  }

  /**
   * Retrieves the element at index {@code i} in the Definition list.
   * Calling this method will not trigger rewrites..
   * @param i Index of the element to return.
   * @return The element at position {@code i} in the Definition list.
   * @apilevel low-level
   */
  public Definition getDefinitionNoTransform(int i) {
    return getDefinitionListNoTransform().getChildNoTransform(i);
  }

  /**
   * Retrieves the Definition list.
   * @return The node representing the Definition list.
   * @apilevel high-level
   */
  public List<Definition> getDefinitions() {
    return getDefinitionList();
  }

  /**
   * Retrieves the Definition list.
   * Calling this method will not trigger rewrites.
   * @return The node representing the Definition list.
   * @apilevel low-level
   */
  public List<Definition> getDefinitionsNoTransform() {
    return getDefinitionListNoTransform();
  }

  // NameAnalysis.jrag:17
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="NameAnalysis", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:17")
  public String ResolveName(String name) {
    // The set holds the names being resolved right now. A name that reenters itself raises a
    // circularity error instead of recursing forever.
    java.util.Set _parameters = ResolveName_String_visited;
    if (_parameters == null) {
      _parameters = new java.util.HashSet(4);
      ResolveName_String_visited = _parameters;
    }
    if(_parameters.contains(name))
      throw new RuntimeException("Circular definition of attribute TranslationUnit.ResolveName(String).");
    _parameters.add(name);
    try {
      // A null name resolves to null without touching the definitions.
      if(name == null) return null;

      int lastDotPos = name.lastIndexOf('.');
  
      // With no dot, or with only a leading dot (index 0), the name is returned unchanged, because
      // there is no package prefix to resolve.
      if(lastDotPos <= 0) return name;

      // Everything before the last dot is treated as the package and resolved part by part. The
      // simple type name after it is kept as written. For example, "a.b.T" becomes
      // ResolvePackage("a.b") + ".T".
      String packageName = ResolvePackage(name.substring(0, lastDotPos));
      String typeName = name.substring(lastDotPos + 1, name.length());
  
      return packageName + "." + typeName;
    }
    finally {
      // The name is removed in finally, so an exception does not leave it marked and cause a false
      // circularity error on the next call.
      _parameters.remove(name);
    }
  }
  /**
   * @apilevel internal
   */
  protected java.util.Set ResolveName_String_visited;
  // NameAnalysis.jrag:40
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="NameAnalysis", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:40")
  public String ResolvePackage(String name) {
    java.util.Set _parameters = ResolvePackage_String_visited;
    if (_parameters == null) {
      _parameters = new java.util.HashSet(4);
      ResolvePackage_String_visited = _parameters;
    }
    if(_parameters.contains(name))
      throw new RuntimeException("Circular definition of attribute TranslationUnit.ResolvePackage(String).");
    _parameters.add(name);
    try {
      if(name == null) return null;
  
      // The limit of -1 keeps empty trailing parts, so "a." gives ["a", ""] and the dot structure
      // is kept.
      String [] nameParts = name.split("\\.", -1);
      StringBuilder builder = new StringBuilder();
  
      for(int i = 0; i < nameParts.length; i++) {
        // Each segment is looked up on its own as a PackageReference name. A match is replaced by
        // the package name it refers to, and other segments are copied unchanged. For example, if
        // "a" refers to package "x.y", then "a.b" gives "x.y.b".
        PackageReference packageRef = LookUpPackageRef(nameParts[i]);
  
        if(packageRef != null) {
          builder.append(packageRef.getPackageName().NameValue());
          builder.append(".");
        }
        else {
          builder.append(nameParts[i] + ".");
        }
      }
  
      // Removes the trailing dot left by the last segment. The builder is never empty here,
      // because split returns at least one part.
      builder.deleteCharAt(builder.length() - 1);
  
      // An empty input gives [""], which leaves an empty builder. That case returns null rather
      // than "".
      if(builder.length() == 0) return null;
  
      return builder.toString();
    }
    finally {
      // Removed in finally for the same reason as in ResolveName.
      _parameters.remove(name);
    }
  }
  /**
   * @apilevel internal
   */
  protected java.util.Set ResolvePackage_String_visited;
  // Scope.jrag:24
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="Scope", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:24")
  public java.util.List LookUp(String name) {
    java.util.Set _parameters = LookUp_String_visited;
    if (_parameters == null) {
      _parameters = new java.util.HashSet(4);
      LookUp_String_visited = _parameters;
    }
    if(_parameters.contains(name))
      throw new RuntimeException("Circular definition of attribute TranslationUnit.LookUp(String).");
    _parameters.add(name);
    try {
      // The result is null, never an empty list, when nothing matches, so callers must check for
      // null.
      if(name == null) return null;
  
      java.util.List decls = new ArrayList(2);
  
      // Package references are added before class types. Callers reading the list by position
      // depend on this order.
      PackageReference packageRef = LookUpPackageRef(name);
      if(packageRef != null) {
        decls.add(packageRef);
      }
      
      BitmaskType bitmaskType = LookUpClassType(name);
      if(bitmaskType != null) {
        decls.add(bitmaskType);
      }
    
      // Holds at most two entries: one PackageReference and one BitmaskType.
      return (decls.size() == 0) ? null : decls;
    }
    finally {
      _parameters.remove(name);
    }
  }
  /**
   * @apilevel internal
   */
  protected java.util.Set LookUp_String_visited;
  // Scope.jrag:107
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="Scope", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:107")
  public BitmaskType LookUpClassType_Local(String name) {
    java.util.Set _parameters = LookUpClassType_Local_String_visited;
    if (_parameters == null) {
      _parameters = new java.util.HashSet(4);
      LookUpClassType_Local_String_visited = _parameters;
    }
    if(_parameters.contains(name))
      throw new RuntimeException("Circular definition of attribute TranslationUnit.LookUpClassType_Local(String).");
    _parameters.add(name);
    try {
      // Compares against resolved names, so it is a scan of this unit's definitions only. The
      // inherited LookUpClassType may look further.
      if(name == null) return null;
  
      BitmaskType result = null;
      int numFound = 0;
  
      for(int i = 0; i < getNumDefinition(); i++) {
        Definition definition = getDefinition(i);
  
        if(definition instanceof BitmaskType) {
          BitmaskType bitmaskType = (BitmaskType)definition;
  
          // A type matches by either its concrete name or its interface name. If both resolve to
          // the same name, one type is counted twice and is reported as a duplicate.
          if(bitmaskType.hasConcreteName()) {
            if(name.equals(bitmaskType.getConcreteName().ResolveName())) {
              // If several types match, the last one in definition order is returned, even though
              // an error is also recorded.
              result = bitmaskType;
              numFound++;
            }
          }
  
          if(bitmaskType.hasInterfaceName()) {
            if(name.equals(bitmaskType.getInterfaceName().ResolveName())) {
              result = bitmaskType;
              numFound++;
            }
          }
        }
      }
  
      // Duplicate definitions are reported, not thrown. The error is positioned at this unit, not
      // at the duplicate definitions.
      if(numFound > 1) {
        StringBuilder builder = new StringBuilder();
  
        builder.append("TranslationUnit: BitmaskType [");
        builder.append(name);
        builder.append("] definition.\n");
        builder.append("\t[");
        builder.append(numFound);
        builder.append("] times defined.");
  
        SourceError error = new SourceError(builder.toString());
  
        error.line = Line();
        error.column = Column();
        error.sourceName = SourceName();
  
        this.addError(error);
      }
  
      return result;
    }
    finally {
      _parameters.remove(name);
    }
  }
  /**
   * @apilevel internal
   */
  protected java.util.Set LookUpClassType_Local_String_visited;
  // Scope.jrag:164
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="Scope", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:164")
  public PackageReference LookUpPackageRef(String name) {
    java.util.Set _parameters = LookUpPackageRef_String_visited;
    if (_parameters == null) {
      _parameters = new java.util.HashSet(4);
      LookUpPackageRef_String_visited = _parameters;
    }
    if(_parameters.contains(name))
      throw new RuntimeException("Circular definition of attribute TranslationUnit.LookUpPackageRef(String).");
    _parameters.add(name);
    try {
      // A null name gives null, and no error is reported.
      if(name == null) return null;
  
      PackageReference result = null;
      int numFound = 0;
  
      for(int i = 0; i < getNumDefinition(); i++) {
        Definition definition = getDefinition(i);
  
        if(definition instanceof PackageReference) {
          PackageReference packageRef = (PackageReference)definition;
  
          // Matches the reference's own short name exactly, as written, not the package it points
          // to.
          if(name.equals(packageRef.getReferenceName().getTerminal())) {
            // As with class types, the last match wins when there are duplicates.
            result = packageRef;
            numFound++;
          }
        }
      }
  
      // The duplicate error is recorded again on every lookup of the same name, because results
      // are not cached.
      if(numFound > 1) {
        StringBuilder builder = new StringBuilder();
  
        builder.append("PackageReference: [");
        builder.append(name);
        builder.append("] definition.\n");
        builder.append("\t[");
        builder.append(numFound);
        builder.append("] times defined.");
  
        SourceError error = new SourceError(builder.toString());
        error.line = Line();
        error.column = Column();
        error.sourceName = SourceName();
  
        this.addError(error);
      }
  
      return result;
    }
    finally {
      _parameters.remove(name);
    }
  }
  /**
   * @apilevel internal
   */
  protected java.util.Set LookUpPackageRef_String_visited;
  // Scope.jrag:228
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="Scope", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:228")
  public Collection DefinedBitmaskTypes_Local() {
    
    // This attribute takes no parameter, so a single flag is enough to detect reentry.
    if(DefinedBitmaskTypes_Local_visited) {
      throw new RuntimeException("Circular definition of attribute TranslationUnit.DefinedBitmaskTypes_Local().");
    }
    DefinedBitmaskTypes_Local_visited = true;
    try {
      // A new list is built on each call, in definition order. Callers may change it without
      // affecting the tree.
      Collection<Definition> collection = new LinkedList<Definition>();

      for(int i = 0; i < getNumDefinition(); i++) {
        Definition definition = getDefinition(i);

        if(definition instanceof BitmaskType) {
          collection.add(definition);
        }
      }

      return collection;
    }
    finally {
      // The flag is reset in finally, so a failed evaluation can be retried.
      DefinedBitmaskTypes_Local_visited = false;
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean DefinedBitmaskTypes_Local_visited = false;
  // Scope.jrag:243
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="Scope", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:243")
  public Collection DefinedPackageReferences() {
    
    if(DefinedPackageReferences_visited) {
      throw new RuntimeException("Circular definition of attribute TranslationUnit.DefinedPackageReferences().");
    }
    DefinedPackageReferences_visited = true;
    try {
      // Same scan as DefinedBitmaskTypes_Local, but it keeps only PackageReferences.
      Collection<Definition> collection = new LinkedList<Definition>();

      for(int i = 0; i < getNumDefinition(); i++) {
        Definition definition = getDefinition(i);

        if(definition instanceof PackageReference) {
          collection.add(definition);
        }
      }

      return collection;
    }
    finally {
      DefinedPackageReferences_visited = false;
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean DefinedPackageReferences_visited = false;
  /**
   * @apilevel internal
   */
  protected boolean Logger_visited = false;
  // Logger.jrag:14
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect="Logger", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Logger.jrag:14")
  public Logger Logger() {
    if(Logger_visited) {
      throw new RuntimeException("Circular definition of attribute TranslationUnit.Logger().");
    }
    Logger_visited = true;
    try {
      // An inherited attribute is supplied by the parent, so this needs a parent. A detached unit
      // fails at getParent().
      return getParent().Define_Logger(this, null);
    }
    finally {
      Logger_visited = false;
    }
  }
  /**
   * @apilevel internal
   */
  protected java.util.Set LookUpClassType_String_visited;
  // Scope.jrag:98
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect="Scope", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:98")
  public BitmaskType LookUpClassType(String name) {
    java.util.Set _parameters = LookUpClassType_String_visited;
    if (_parameters == null) {
      _parameters = new java.util.HashSet(4);
      LookUpClassType_String_visited = _parameters;
    }
    if(_parameters.contains(name))
      throw new RuntimeException("Circular definition of attribute TranslationUnit.LookUpClassType(String).");
    _parameters.add(name);
    try {
      // The parent decides the lookup scope. LookUpClassType_Local covers only this unit's own
      // definitions.
      return getParent().Define_LookUpClassType(this, null, name);
    }
    finally {
      // Removed in finally for the same reason as in ResolveName.
      _parameters.remove(name);
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean DefinedBitmaskTypes_visited = false;
  // Scope.jrag:220
  @ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect="Scope", declaredAt="/Users/jdoe/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:220")
  public Collection DefinedBitmaskTypes() {
    if(DefinedBitmaskTypes_visited) {
      throw new RuntimeException("Circular definition of attribute TranslationUnit.DefinedBitmaskTypes().");
    }
    DefinedBitmaskTypes_visited = true;
    try {
      // Supplied by the parent. Compare DefinedBitmaskTypes_Local, which lists only this unit's
      // types.
      return getParent().Define_DefinedBitmaskTypes(this, null);
    }
    finally {
      DefinedBitmaskTypes_visited = false;
    }
  }
  /**
   * @apilevel internal
   */
  public String Define_ResolveName(ASTNode _callerNode, ASTNode _childNode, String name) {
    // Requests coming from the definition list are answered by this unit. Requests from anywhere
    // else are forwarded to the parent with this node as the caller.
    if(_callerNode == getDefinitionListNoTransform()) {
      return ResolveName(name);
    }
    else {
      return getParent().Define_ResolveName(this, _callerNode, name);
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean canDefine_ResolveName(ASTNode _callerNode, ASTNode _childNode, String name) {
    // Returns true unconditionally, so this unit is always considered able to answer ResolveName.
    return true;
  }
  /**
   * @apilevel internal
   */
  public String Define_ResolvePackage(ASTNode _callerNode, ASTNode _childNode, String name) {
    // Same routing as Define_ResolveName. Package resolution for nested definitions uses this
    // unit's PackageReferences.
    if(_callerNode == getDefinitionListNoTransform()) {
      return ResolvePackage(name);
    }
    else {
      return getParent().Define_ResolvePackage(this, _callerNode, name);
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean canDefine_ResolvePackage(ASTNode _callerNode, ASTNode _childNode, String name) {
    return true;
  }
  /**
   * @apilevel internal
   */
  public java.util.List Define_LookUp(ASTNode _callerNode, ASTNode _childNode, String name) {
    // Definitions inside the list see this unit's combined package and type lookup.
    if(_callerNode == getDefinitionListNoTransform()) {
      return LookUp(name);
    }
    else {
      return getParent().Define_LookUp(this, _callerNode, name);
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean canDefine_LookUp(ASTNode _callerNode, ASTNode _childNode, String name) {
    return true;
  }
  /**
   * @apilevel internal
   */
  public PackageReference Define_LookUpPackageRef(ASTNode _callerNode, ASTNode _childNode, String name) {
    // Package references are looked up only among this unit's definitions, by their short name.
    if(_callerNode == getDefinitionListNoTransform()) {
      return LookUpPackageRef(name);
    }
    else {
      return getParent().Define_LookUpPackageRef(this, _callerNode, name);
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean canDefine_LookUpPackageRef(ASTNode _callerNode, ASTNode _childNode, String name) {
    return true;
  }
  /**
   * @apilevel internal
   */
  public Collection Define_DefinedPackageReferences(ASTNode _callerNode, ASTNode _childNode) {
    // Nested nodes receive this unit's package references, listed in definition order.
    if(_callerNode == getDefinitionListNoTransform()) {
      return DefinedPackageReferences();
    }
    else {
      return getParent().Define_DefinedPackageReferences(this, _callerNode);
    }
  }
  /**
   * @apilevel internal
   */
  protected boolean canDefine_DefinedPackageReferences(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }
}
