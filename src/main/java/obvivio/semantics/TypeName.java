/*
 * Models a type name as a list of dotted name parts and derives strings and bindings from them.
 * PackageValue joins every part except the last with dots, ClassValue takes the last part, and
 * NameValue joins the two. ResolveName and ResolvePackage pass those strings to the parent's
 * Define_ methods, and FindBinding looks up a BitmaskType under the resolved name. Every other
 * attribute is also answered by an ancestor through getParent(), so the node must be attached to a
 * tree before any attribute is read. Each attribute guards against re-entry with a visited flag or
 * a per-argument set and throws a RuntimeException on a cycle; no result is cached, so each call
 * recomputes.
 */
package obvivio.semantics;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Represents a Java type name
 * 
 * 
 */
public class TypeName extends ASTNode<ASTNode> implements Cloneable {
	public TypeName() {
		super();
	}

	/**
	 * Initializes the child array to the correct size. Initializes List and
	 * Opt nta children.
	 * 
	 * @apilevel internal
	 * @ast method
	 */
	public void init$Children() {
		// Slot 0 always holds the NameParts list, so counting parts on a freshly built node gives
		// 0 instead of failing on a missing child.
		children = new ASTNode[1];
		setChild(new List(), 0);
	}

	public TypeName(List<btt_String> p0) {
		setChild(p0, 0);
	}

	/**
	 * Must match the size of the children array created in init$Children; the single slot is the
	 * NameParts list.
	 */
	protected int numChildren() {
		return 1;
	}

	/**
	 * @apilevel low-level
	 * @ast method
	 */
	public void flushAttrCache() {
		super.flushAttrCache();
	}

	/**
	 * @apilevel internal
	 * @ast method
	 */
	public void flushCollectionCache() {
		super.flushCollectionCache();
	}

	/**
	 * @apilevel internal
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	public TypeName clone() throws CloneNotSupportedException {
		return (TypeName) super.clone();
	}

	/**
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	public TypeName copy() {
		try {
			TypeName node = clone();
			// clone() is shallow, so the parent link is cleared to leave the copy detached from
			// the original tree.
			node.parent = null;
			// Cloning the array lets setChild on the copy replace entries without writing into the
			// original's array; the child nodes themselves stay shared until treeCopy or
			// treeCopyNoTransform replaces them.
			if (children != null)
				node.children = children.clone();
			return node;
		} catch (CloneNotSupportedException e) {
			// Turns the checked exception into an Error, so callers of copy need not declare it.
			throw new Error("Error: clone not supported for "
					+ getClass().getName());
		}
	}

	/**
	 * Create a deep copy of the AST subtree. The copy is dangling, i.e. has no
	 * parent.
	 * 
	 * @deprecated Please use treeCopy or treeCopyNoTransform instead.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@Deprecated
	@SuppressWarnings({ "unchecked", "cast" })
	public TypeName fullCopy() {
		return treeCopyNoTransform();
	}

	/**
	 * Create a deep copy of the AST subtree. The copy is dangling, i.e. has no
	 * parent.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	public TypeName treeCopyNoTransform() {
		TypeName tree = copy();
		if (children != null) {
			// Reads the raw children array, so each subtree is copied as it stands without
			// triggering rewrites.
			for (int i = 0; i < children.length; ++i) {
				ASTNode child = children[i];
				if (child != null) {
					child = child.treeCopyNoTransform();
					tree.setChild(child, i);
				}
			}
		}
		return tree;
	}

	/**
	 * Create a deep copy of the AST subtree. The subtrees of the copy are
	 * also dangling. References to tokens, etc are copied.
	 * 
	 * @apilevel low-level
	 * @ast method
	 */
	@SuppressWarnings({ "unchecked", "cast" })
	public TypeName treeCopy() {
		TypeName tree = copy();
		if (children != null) {
			for (int i = 0; i < children.length; ++i) {
				// Unlike treeCopyNoTransform, getChild is used here, so each child goes through
				// the transforming accessor before it is copied.
				ASTNode child = getChild(i);
				if (child != null) {
					child = child.treeCopy();
					tree.setChild(child, i);
				}
			}
		}
		return tree;
	}

	/**
	 * @apilevel internal
	 * @ast method
	 */
	protected boolean is$Equal(ASTNode node) {
		
		// TypeName has no token fields of its own, so equality rests entirely on the inherited
		// comparison.
		return super.is$Equal(node);
		
		
	}

	public void setNamePartsList(List<btt_String> list) {
		setChild(list, 0);
	}

	public int getNumNameParts() {
		// Goes through the transforming accessors, so a rewrite of the list may run before the
		// count is taken.
		return getNamePartsList().getNumChild();
	}

	public int getNumNamePartsNoTransform() {
		return getNamePartsListNoTransform().getNumChildNoTransform();
	}

	public btt_String getNameParts(int i) {
		return getNamePartsList().getChild(i);
	}

	public boolean hasNameParts() {
		// True when at least one part is present; ClassValue needs this to hold.
		return getNamePartsList().getNumChild() != 0;
	}

	public void addNameParts(btt_String node) {
		// A node with no parent is not yet in a tree, so parts are added straight to the raw list;
		// once the node is attached, the transforming accessor is used.
		List<btt_String> list = (parent == null) ? getNamePartsListNoTransform() : getNamePartsList();
		list.addChild(node);
	}

	public void addNamePartsNoTransform(btt_String node) {
		List<btt_String> list = getNamePartsListNoTransform();
		list.addChild(node);
	}

	public void setNameParts(btt_String node, int i) {
		// Replaces the part at index i; i must already be a valid index in the list.
		List<btt_String> list = getNamePartsList();
		list.setChild(node, i);
	}

	@ASTNodeAnnotation.ListChild(name="NameParts")
	public List<btt_String> getNamePartsList() {
		return (List<btt_String>) getChild(0);
	}

	public List<btt_String> getNamePartsListNoTransform() {
		return (List<btt_String>) getChildNoTransform(0);
	}

	public btt_String getNamePartsNoTransform(int i) {
		return getNamePartsListNoTransform().getChildNoTransform(i);
	}

	/**
	 * Alias of getNamePartsList, kept alongside it so both names give the same list.
	 */
	public List<btt_String> getNamePartss() {
		return getNamePartsList();
	}

	public List<btt_String> getNamePartssNoTransform() {
		return getNamePartsListNoTransform();
	}

	/**
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:85
	 */
	protected boolean ResolveName_visited = false;

	/**
	 * @attribute syn
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:85
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:85")
	public String ResolveName() {
		// The flag is set before NameValue runs, so a chain that comes back to ResolveName on this
		// node throws instead of recursing without end.
		if(ResolveName_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.ResolveName().");
		ResolveName_visited = true;
		// For parts [a, b, C], the string "a.b.C" is handed to the inherited ResolveName(String),
		// which asks the parent.
		String ResolveName_value = ResolveName(NameValue()			
		);
		ResolveName_visited = false;
		return ResolveName_value;
	}

	/**
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:86
	 */
	protected boolean ResolvePackage_visited = false;

	/**
	 * @attribute syn
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:86
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:86")
	public String ResolvePackage() {
		if(ResolvePackage_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.ResolvePackage().");
		ResolvePackage_visited = true;
		// For parts [a, b, C], "a.b" is passed up; for a single part, the empty string is passed
		// up.
		String ResolvePackage_value = ResolvePackage(PackageValue()			
		);
		ResolvePackage_visited = false;
		return ResolvePackage_value;
	}

	/**
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:98
	 */
	protected boolean NameValue_visited = false;

	/**
	 * @attribute syn
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:98
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:98")
	public String NameValue() {
		if(NameValue_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.NameValue().");
		NameValue_visited = true;
		// try/finally resets the flag even when PackageValue or ClassValue throws, so a later call
		// is not reported as circular.
		try {
				String package_ = PackageValue();
				String clazz = ClassValue();
				// An empty package means a single-part name: parts [Foo] give package "" and the
				// result "Foo" with no leading dot.
				if (package_.length() > 0) return package_ + "." + clazz; else
				return clazz;
		}
		finally {
			NameValue_visited = false;
		}
	}

	/**
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:105
	 */
	protected boolean ClassValue_visited = false;

	/**
	 * @attribute syn
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:105
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:105")
	public String ClassValue() {
		if(ClassValue_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.ClassValue().");
		ClassValue_visited = true;
		// Takes the last part as the class name; with no parts this asks for index -1, so at least
		// one part is required.
		String ClassValue_value = getNameParts(getNumNameParts()-1).getTerminal();
		ClassValue_visited = false;
		return ClassValue_value;
	}

	/**
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:106
	 */
	protected boolean PackageValue_visited = false;

	/**
	 * @attribute syn
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:106
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:106")
	public String PackageValue() {
		if(PackageValue_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.PackageValue().");
		PackageValue_visited = true;
		try {
				// With fewer than two parts every part is the class name, so the package is empty.
				if (getNumNameParts() < 2)
				return "";
				
				StringBuilder sb = new StringBuilder();
				
				int i;
				// Appends parts 0 through n-3, each followed by a dot, and leaves i at n-2; for n
				// = 3 with [a, b, C], only "a." is appended and i ends at 1.
				for (i = 0; i < getNumNameParts() - 2; i++)
				sb.append(getNameParts(i).getTerminal() + ".");
				
				// Appends part n-2 with no trailing dot, which closes the package; in the example
				// this adds "b" to give "a.b", and part n-1 (C) is left for ClassValue.
				sb.append(getNameParts(i).getTerminal());
				
				return sb.toString();
		}
		finally {
			PackageValue_visited = false;
		}
	}

	/**
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:127
	 */
	protected boolean FindBinding_visited = false;

	/**
	 * @attribute syn
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:127
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.SYN)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:127")
	public BitmaskType FindBinding() {
		if(FindBinding_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.FindBinding().");
		FindBinding_visited = true;
		// The name is first resolved through the ancestors, then that resolved string, not the raw
		// dotted name, is used to look up the type.
		BitmaskType FindBinding_value = LookUpClassType(ResolveName()			
		);
		FindBinding_visited = false;
		return FindBinding_value;
	}

	/**
	 * @aspect Logger
	 * @declaredat Logger.jrag:18
	 */
	protected boolean Logger_visited = false;

	/**
	 * @attribute inh
	 * @aspect Logger
	 * @declaredat Logger.jrag:18
	 */
	@Override
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Logger",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Logger.jrag:18")
	public Logger Logger() {
		if(Logger_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.Logger().");
		Logger_visited = true;
		// The parent answers for this child through Define_Logger; with no parent, getParent() is
		// null and the call throws a NullPointerException.
		Logger Logger_value = getParent().Define_Logger(this, null);
		Logger_visited = false;
		return Logger_value;
	}

	/**
	 * @apilevel internal
	 */
	protected Set ResolveName_String_visited;
	/**
	 * @attribute inh
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:33
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:33")
	public String ResolveName(String NameValue) {
		Object _parameters = NameValue;
		// The visited set is created on first use and keyed by the argument, so calls with
		// different names may nest while a repeat of the same name throws.
		if (ResolveName_String_visited == null) ResolveName_String_visited = new HashSet(4);
		if (ResolveName_String_visited.contains(_parameters))
			throw new RuntimeException("Circular definition of attribute TypeName.ResolveName(String).");
		ResolveName_String_visited.add(_parameters);
		// The parent receives this node as the asking child and decides the resolved name.
		String ResolveName_String_value = getParent().Define_ResolveName(this, null, NameValue);
		// Removing the argument after success lets a later, non-nested call with the same name
		// proceed; the set is not cleared if the parent throws.
		ResolveName_String_visited.remove(_parameters);
		return ResolveName_String_value;
	}

	/**
	 * @apilevel internal
	 */
	protected Set ResolvePackage_String_visited;
	/**
	 * @attribute inh
	 * @aspect NameAnalysis
	 * @declaredat NameAnalysis.jrag:73
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="NameAnalysis",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/NameAnalysis.jrag:73")
	public String ResolvePackage(String PackageValue) {
		Object _parameters = PackageValue;
		if (ResolvePackage_String_visited == null) ResolvePackage_String_visited = new HashSet(4);
		if (ResolvePackage_String_visited.contains(_parameters))
			throw new RuntimeException("Circular definition of attribute TypeName.ResolvePackage(String).");
		ResolvePackage_String_visited.add(_parameters);
		// Same per-argument guard as ResolveName(String), applied to the package string.
		String ResolvePackage_String_value = getParent().Define_ResolvePackage(this, null, PackageValue);
		ResolvePackage_String_visited.remove(_parameters);
		return ResolvePackage_String_value;
	}

	/**
	 * @apilevel internal
	 */
	protected Set LookUp_String_visited;
	/**
	 * @attribute inh
	 * @aspect Scope
	 * @declaredat Scope.jrag:47
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Scope",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:47")
	public java.util.List LookUp(String name) {
		Object _parameters = name;
		if (LookUp_String_visited == null) LookUp_String_visited = new HashSet(4);
		if (LookUp_String_visited.contains(_parameters))
			throw new RuntimeException("Circular definition of attribute TypeName.LookUp(String).");
		LookUp_String_visited.add(_parameters);
		// The parent chooses what the lookup returns for the given name; the result type is a raw
		// java.util.List.
		java.util.List LookUp_String_value = getParent().Define_LookUp(this, null, name);
		LookUp_String_visited.remove(_parameters);
		return LookUp_String_value;
	}

	/**
	 * @apilevel internal
	 */
	protected Set LookUpClassType_String_visited;
	/**
	 * @attribute inh
	 * @aspect Scope
	 * @declaredat Scope.jrag:101
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Scope",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:101")
	public BitmaskType LookUpClassType(String fullyQualifiedName) {
		Object _parameters = fullyQualifiedName;
		if (LookUpClassType_String_visited == null) LookUpClassType_String_visited = new HashSet(4);
		if (LookUpClassType_String_visited.contains(_parameters))
			throw new RuntimeException("Circular definition of attribute TypeName.LookUpClassType(String).");
		LookUpClassType_String_visited.add(_parameters);
		// Used by FindBinding with the resolved fully qualified name; the parent decides which
		// BitmaskType, if any, answers for it.
		BitmaskType LookUpClassType_String_value = getParent().Define_LookUpClassType(this, null, fullyQualifiedName);
		LookUpClassType_String_visited.remove(_parameters);
		return LookUpClassType_String_value;
	}

	/**
	 * @apilevel internal
	 */
	protected Set LookUpPackageRef_String_visited;
	/**
	 * @attribute inh
	 * @aspect Scope
	 * @declaredat Scope.jrag:205
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Scope",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:205")
	public PackageReference LookUpPackageRef(String identifier) {
		Object _parameters = identifier;
		if (LookUpPackageRef_String_visited == null) LookUpPackageRef_String_visited = new HashSet(4);
		if (LookUpPackageRef_String_visited.contains(_parameters))
			throw new RuntimeException("Circular definition of attribute TypeName.LookUpPackageRef(String).");
		LookUpPackageRef_String_visited.add(_parameters);
		// Same per-argument cycle guard, keyed by the identifier being looked up.
		PackageReference LookUpPackageRef_String_value = getParent().Define_LookUpPackageRef(this, null, identifier);
		LookUpPackageRef_String_visited.remove(_parameters);
		return LookUpPackageRef_String_value;
	}

	/**
	 * @attribute inh
	 * @aspect Scope
	 * @declaredat Scope.jrag:223
	 */
	protected boolean DefinedBitmaskTypes_visited = false;
	/**
	 * @attribute inh
	 * @aspect Scope
	 * @declaredat Scope.jrag:223
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Scope",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:223")
	public Collection DefinedBitmaskTypes() {
		if(DefinedBitmaskTypes_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.DefinedBitmaskTypes().");
		DefinedBitmaskTypes_visited = true;
		// Parameterless inherited attribute, so a single boolean flag is enough to catch re-entry.
		Collection DefinedBitmaskTypes_value = getParent().Define_DefinedBitmaskTypes(this, null);
		DefinedBitmaskTypes_visited = false;
		return DefinedBitmaskTypes_value;
	}

	/**
	 * @attribute inh
	 * @aspect Scope
	 * @declaredat Scope.jrag:257
	 */
	protected boolean DefinedPackageReferences_visited = false;
	/**
	 * @attribute inh
	 * @aspect Scope
	 * @declaredat Scope.jrag:257
	 */
	@ASTNodeAnnotation.Attribute(kind=ASTNodeAnnotation.Kind.INH)
	@ASTNodeAnnotation.Source(aspect="Scope",declaredAt="/Users/devuser/Documents/development/ObviVio_14.08.2008/bitmasktype-generator/specifications/semantic/Scope.jrag:257")
	public Collection DefinedPackageReferences() {
		if(DefinedPackageReferences_visited)
			throw new RuntimeException("Circular definition of attribute TypeName.DefinedPackageReferences().");
		DefinedPackageReferences_visited = true;
		// Delegates to the parent like DefinedBitmaskTypes and uses the same single-flag cycle
		// guard.
		Collection DefinedPackageReferences_value = getParent().Define_DefinedPackageReferences(this, null);
		DefinedPackageReferences_visited = false;
		return DefinedPackageReferences_value;
	}

}
