package cse.unl.edu.ast;

import com.sun.source.tree.VariableTree;

import cse.unl.edu.block.jaxbiface.BlockInfo;
import cse.unl.edu.block.jaxbiface.BlockSummary;
import cse.unl.edu.block.jaxbiface.ClassSummary;
import cse.unl.edu.block.jaxbiface.GlobalVarNotEqual;
import cse.unl.edu.block.jaxbiface.InitializationBlockSummary;
import cse.unl.edu.block.jaxbiface.MethodSummary;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

/**
 * Class used to write the final output of the AST differencing.
 */
public class BlockSummaryWriter {

    /** ASTDiffer involved with this BlockSummaryWriter. */
    private ASTDiffer ast;

    /** Contains information from the original version of the program. */
    private JavaClassInfo oldClassInfo;

    /** Contains information from the changed version of the program. */
    private JavaClassInfo newClassInfo;

    /** Tag used to identify a block as coming from the original version of the program. */
    private String originalVersion = "original";

    /** Tag used to identify a block as coming from the modified version of the program. */
    private String modifiedVersion = "modified";

    /** Indicates whether the differencer worked with code sequences. */
    private boolean codeSequences = false;

    /** Indicates whether heuristics were used in the matching process. */
    private boolean useHeuristics = false;


    /**
     * BlockSummaryWriter constructor.
     *
     * @param ast
     *        ASTDiffer that contains the original and changed version of the file.
     */
    public BlockSummaryWriter(ASTDiffer ast) {
        // This constructor only stores state and writes nothing; the tags keep their defaults
        // "original" and "modified" and heuristics stay off.
        this.codeSequences = ast.getCodeSequences();
        this.oldClassInfo = ast.getOldClassInfo();
        this.newClassInfo = ast.getNewClassInfo();
        this.ast = ast;
    }

    /**
     * BlockSummaryWriter constructor.
     *
     * @param ast
     *        ASTDiffer that contains the original and changed version of the file.
     * @param directory
     *        Directory in which the output will be saved.
     * @param origVersion
     *        Tag used to identify a block as coming from the original version of the program.
     * @param modVersion
     *        Tag used to identify a block as coming from the modified version of the program.
     * @param useHeuristics
     *        Indicates whether heuristics were used in the matching process.
     */
    public BlockSummaryWriter(ASTDiffer ast, String directory, String origVersion, String modVersion,
            boolean useHeuristics) {
        this.codeSequences = ast.getCodeSequences();
        this.oldClassInfo = ast.getOldClassInfo();
        this.newClassInfo = ast.getNewClassInfo();
        this.ast = ast;

        this.originalVersion = origVersion;
        this.modifiedVersion = modVersion;
        this.useHeuristics = useHeuristics;

        // Writing happens inside the constructor, so creating this object produces the XML file
        // right away; the empty name asks for a generated one.
        this.writeBlockSummary(directory, "");
    }

    /**
     * BlockSummaryWriter constructor.
     *
     * @param ast
     *        ASTDiffer that contains the original and changed version of the file.
     * @param directory
     *        Directory in which the output will be saved.
     * @param fileName
     *        Name of the file that will contain the output. If null or empty an automatically generated name will be
     *        assigned.
     * @param origVersion
     *        Tag used to identify a block as coming from the original version of the program.
     * @param modVersion
     *        Tag used to identify a block as coming from the modified version of the program.
     * @param useHeuristics
     *        Indicates whether heuristics were used in the matching process.
     */
    public BlockSummaryWriter(ASTDiffer ast, String directory, String fileName, String origVersion, String modVersion,
            boolean useHeuristics) {
        this.codeSequences = ast.getCodeSequences();
        this.oldClassInfo = ast.getOldClassInfo();
        this.newClassInfo = ast.getNewClassInfo();
        this.ast = ast;

        this.originalVersion = origVersion;
        this.modifiedVersion = modVersion;
        this.useHeuristics = useHeuristics;

        this.writeBlockSummary(directory, fileName);
    }

    /**
     * Extracts data from a SESEBlock and adds them to a BlockInfo.
     *
     * @param blockInfo
     *        Object in which information about a basic block (or code sequence)  will be added.
     * @param block
     *        Object that contains information on a basic block (or code sequence).
     */
    private void getBlockInfo(BlockInfo blockInfo, SESEBlock block) {
        // Fills every field from the block; one call is made per block per version.
        blockInfo.setBlockId(BigInteger.valueOf(block.getIndex()));
        blockInfo.setChangeType(block.getChangeTypeString().toLowerCase());

        if (block.hasLoops()) {
            blockInfo.getAttributes().add("loop");
        }
        if (block.hasNonLinearArithmetic()) {
            blockInfo.getAttributes().add("NLA");
        }
        if (block.hasAsserts()) {
            blockInfo.getAttributes().add("asserts");
            String asserts = "";
            List<Integer> stmts = block.getAssertStatements();

            // Joins the assert line numbers with commas and no spaces, e.g. 12, 15 and 20 become
            // "12,15,20", stored as a single entry.
            for (Iterator<Integer> it = stmts.iterator(); it.hasNext();) {
                Integer line = it.next();
                asserts += line;
                if (it.hasNext()) {
                    asserts += ",";
                }
            }
            blockInfo.getAssertStmts().add(asserts);
        }

        blockInfo.setStart(BigInteger.valueOf(block.getStartLine()));
        blockInfo.setEnd(BigInteger.valueOf(block.getEndLine()));
        // Parent -1 marks a top-level block with no enclosing block.
        blockInfo.setMatchingBlock(BigInteger.valueOf(block.getMatchedTo()));

        if (block.getParent() != null) {
            blockInfo.setParentBlock(BigInteger.valueOf(block.getParent().getIndex()));
        } else {
            blockInfo.setParentBlock(BigInteger.valueOf(-1));
        }
    }

    /**
     * Gathers data from the local classes contained by a method.
     *
     * @param methodSummary
     *        Object in which information about a method will be added.
     * @param oldMethod
     *        Method from the original version of the file.
     * @param newMethod
     *        Method from the modified version of the file.
     */
    private void getLocalClasses(MethodSummary methodSummary, Method oldMethod, Method newMethod) {
        // Add all new local classes within a method to the method summary.
        if (newMethod.getOwningClass() != null) {
            for (Iterator<JavaClassInfo> it = this.newClassInfo.getAllClasses().iterator(); it.hasNext();) {
                JavaClassInfo nClass = it.next();

                // The prefix is "Owner.method(T1,T2)." using package-free parameter types, so a
                // local class name must carry that exact signature to be picked up.
                String baseName = newMethod.getOwningClass().getName() + "." + newMethod.getName() + "(";
                String sep = "";
                for (Iterator<String> stringIt = newMethod.getParameterTypesNoPackage().iterator(); stringIt
                        .hasNext();) {
                    String param = stringIt.next();
                    baseName += sep + param;
                    sep = ",";
                }
                baseName += ").";

                String remainingName = "";
                if (nClass.getName().startsWith(baseName)) {
                    remainingName = nClass.getName().substring(baseName.length());
                }

                // If it doesn't contain a '.', then it's not nested in another local class.
                if (!remainingName.equals("") && !remainingName.contains(".")) {
                    if (nClass.isMatched()) {
                        methodSummary.getClassSummary().add(this.getClassSummary(nClass.getMatchedTo(), nClass));
                    } else {
                        // An empty JavaClassInfo stands in for the missing old side of an added
                        // class.
                        methodSummary.getClassSummary().add(this.getClassSummary(new JavaClassInfo(), nClass));
                    }
                }
            }
        }

        // Add unmatched old local classes of the method to the method summary.
        if (oldMethod.getOwningClass() != null) {
            for (Iterator<JavaClassInfo> it = this.oldClassInfo.getAllClasses().iterator(); it.hasNext();) {
                JavaClassInfo oClass = it.next();

                String baseName = oldMethod.getOwningClass().getName() + "." + oldMethod.getName() + "(";
                String sep = "";
                for (Iterator<String> stringIt = oldMethod.getParameterTypesNoPackage().iterator(); stringIt.hasNext();) {
                    String param = stringIt.next();
                    baseName += sep + param;
                    sep = ",";
                }
                baseName += ").";

                String remainingName = "";
                if (oClass.getName().startsWith(baseName)) {
                    remainingName = oClass.getName().substring(baseName.length());
                }

                // Matched old local classes are skipped because the new-side loop already paired
                // them.
                if (!remainingName.equals("") && !remainingName.contains(".") && !oClass.isMatched()) {
                    methodSummary.getClassSummary().add(this.getClassSummary(oClass, new JavaClassInfo()));
                }
            }
        }
    }

    /**
     * Generates the GlobalVarNotEqual object for a pair of not equal VariableTrees.
     *
     * @param vtMatch
     *        Pair of not equal VariableTrees.
     *
     * @return Generated GlobalVarNotEqual object, containing information about a pair of not equal global variables.
     */
    private GlobalVarNotEqual getGlobalVarNotEqual(VariableTree[] vtMatch) {
        GlobalVarNotEqual gvne = new GlobalVarNotEqual();

        String oldVarType = "null";
        String newVarType = "null";
        int index = 0;

        // Determine whether to use the full type or to get rid of the package folders and just use the main class name.
        if (vtMatch[0] != null) {
            // When there is no dot the full type text is kept; otherwise only the part after the
            // last dot, e.g. "java.util.List<String>" becomes "List<String>".
            if ((vtMatch[0].getType() == null) || (vtMatch[0].getType().toString().lastIndexOf(".") < 0)) {
                oldVarType = vtMatch[0].getType().toString();
            } else {
                index = vtMatch[0].getType().toString().lastIndexOf(".") + 1;
                oldVarType = vtMatch[0].getType().toString().substring(index);
            }
        }

        if (vtMatch[1] != null) {
            if ((vtMatch[1].getType() == null) || (vtMatch[1].getType().toString().lastIndexOf(".") < 0)) {
                newVarType = vtMatch[1].getType().toString();
            } else {
                index = vtMatch[1].getType().toString().lastIndexOf(".") + 1;
                newVarType = vtMatch[1].getType().toString().substring(index);
            }
        }

        // Each entry is an old/new pair: both present means changed, only old means removed, only
        // new means added; missing values are written as the text "null".
        if ((vtMatch[0] != null) && (vtMatch[1] != null)) {
            gvne.setName(vtMatch[0].getName().toString());
            gvne.setOriginalModifiers(vtMatch[0].getModifiers().toString().trim());
            gvne.setModifiedModifiers(vtMatch[1].getModifiers().toString().trim());
            gvne.setOriginalType(oldVarType);
            gvne.setModifiedType(newVarType);
            if (vtMatch[0].getInitializer() != null) {
                gvne.setOriginalInitialization(vtMatch[0].getInitializer().toString());
            } else {
                gvne.setOriginalInitialization("null");
            }
            if (vtMatch[1].getInitializer() != null) {
                gvne.setModifiedInitialization(vtMatch[1].getInitializer().toString());
            } else {
                gvne.setModifiedInitialization("null");
            }
        } else if (vtMatch[1] == null) {
            gvne.setName(vtMatch[0].getName().toString());
            gvne.setOriginalModifiers(vtMatch[0].getModifiers().toString().trim());
            gvne.setModifiedModifiers("null");
            gvne.setOriginalType(oldVarType);
            gvne.setModifiedType("null");
            if (vtMatch[0].getInitializer() != null) {
                gvne.setOriginalInitialization(vtMatch[0].getInitializer().toString());
            } else {
                gvne.setOriginalInitialization("null");
            }
            gvne.setModifiedInitialization("null");
        } else if (vtMatch[0] == null) {
            gvne.setName(vtMatch[1].getName().toString());
            gvne.setOriginalModifiers("null");
            gvne.setModifiedModifiers(vtMatch[1].getModifiers().toString().trim());
            gvne.setOriginalType("null");
            gvne.setModifiedType(newVarType);
            gvne.setOriginalInitialization("null");
            if (vtMatch[1].getInitializer() != null) {
                gvne.setModifiedInitialization(vtMatch[1].getInitializer().toString());
            } else {
                gvne.setModifiedInitialization("null");
            }
        }

        return gvne;
    }

    /**
     * Add applicable modifiers to a method, to a list of Strings.
     *
     * @param m
     *        Method from which the modifiers will be gathered.
     * @param modList
     *        List of modifiers.
     */
    private void setMethodModifiers(Method m, List<String> modList) {
        // Modifiers are added in a fixed order, so the output lists them in that order whatever
        // the source order.
        if (m.isPrivate()) {
            modList.add("private");
        }
        if (m.isProtected()) {
            modList.add("protected");
        }
        if (m.isPublic()) {
            modList.add("public");
        }
        if (m.isFinal()) {
            modList.add("final");
        }
        if (m.isAbstract()) {
            modList.add("abstract");
        }
        if (m.isStatic()) {
            modList.add("static");
        }
        if (m.isNative()) {
            modList.add("native");
        }
    }

    /**
     * Add applicable modifiers to a class, to a list of Strings.
     *
     * @param c
     *        Class from which the modifiers will be gathered.
     * @param modList
     *        List of modifiers.
     */
    private void setClassModifiers(JavaClassInfo c, List<String> modList) {
        if (c.isPrivate()) {
            modList.add("private");
        }
        if (c.isProtected()) {
            modList.add("protected");
        }
        if (c.isPublic()) {
            modList.add("public");
        }
        if (c.isFinal()) {
            modList.add("final");
        }
        if (c.isAbstract()) {
            modList.add("abstract");
        }
        if (c.isStatic()) {
            modList.add("static");
        }
        if (c.isNative()) {
            modList.add("native");
        }
        if (c.isInterface()) {
            modList.add("interface");
        }
        if (c.isSerializable()) {
            modList.add("serializable");
        }
    }

    /**
     * Generates a ClassSummary from a JavaClassInfo. Populates it with MethodSummaries.
     *
     * @param oldClass
     *        JavaClassInfo from the original version of the file.
     * @param newClass
     *        JavaClassInfo from the modified version of the file.
     * @return ClassSummary generated from a JavaClassInfo.
     */
    public ClassSummary getClassSummary(JavaClassInfo oldClass, JavaClassInfo newClass) {
        ClassSummary classSummary = new ClassSummary();
        // The class name comes from the new side, or from the old side when the new side is the
        // empty placeholder of a removed class.
        classSummary.setClassName(newClass.getName().isEmpty() ? oldClass.getName() : newClass.getName());
        if (this.useHeuristics) {
            classSummary.setComputeMetaData("heuristics");
        }

        // Get modifiers for the class.
        this.setClassModifiers(newClass, classSummary.getModModifiers());
        // The old class may be an empty placeholder, which adds no modifiers.
        this.setClassModifiers(oldClass, classSummary.getOrigModifiers());

        // Get global variables that are not equal.
        if (oldClass.getGlobalVarsNotEq().size() > 0) {
            for (Iterator<VariableTree[]> it = oldClass.getGlobalVarsNotEq().iterator(); it.hasNext();) {
                VariableTree[] vtMatch = it.next();

                GlobalVarNotEqual gvne = this.getGlobalVarNotEqual(vtMatch);

                classSummary.getGlobalVarNotEqual().add(gvne);
            }
        } else {
            for (Iterator<VariableTree[]> it = newClass.getGlobalVarsNotEq().iterator(); it.hasNext();) {
                VariableTree[] vtMatch = it.next();

                GlobalVarNotEqual gvne = this.getGlobalVarNotEqual(vtMatch);

                classSummary.getGlobalVarNotEqual().add(gvne);
            }
        }

        // Add all the constructors for the class to the class summary.
        for (Iterator<Method> constIt = newClass.getConstructors().iterator(); constIt.hasNext();) {
            Method m = constIt.next();

            MethodSummary ms = new MethodSummary();
            ms.setMethodName(m.getName());
            ms.setMatched(m.getMatched());
            ms.setModMethodReturnType(m.getReturnType());
            ms.getModMethodParameters().addAll(m.getParameterNames());
            ms.getModMethodParamTypes().addAll(m.getParameterTypes());
            ms.setDefaultConstructorName(m.getDefaultConstructorName());

            // Add the new constructor's basic blocks or code sequences to the method summary.
            // A change type other than 0 marks a changed block.
            boolean equivalent = true;
            for (Iterator<SESEBlock> blockIt = m.getBody().iterator(); blockIt.hasNext();) {
                SESEBlock block = blockIt.next();
                BlockInfo blockInfo = new BlockInfo();
                this.getBlockInfo(blockInfo, block);
                blockInfo.setVersion(this.modifiedVersion);
                ms.getBlockInfo().add(blockInfo);
                if (block.getChangeType() != 0) {
                    equivalent = false;
                }
            }

            // If the constructor was matched, then the matched constructor's basic blocks are also added.
            if (m.getMatched()) {
                // getMatchedTo is an index into the old class's constructor list, so both lists
                // must keep the order used during matching.
                for (Iterator<SESEBlock> oldBlockIt = oldClass.getConstructors().get(m.getMatchedTo())
                        .getBody().iterator(); oldBlockIt.hasNext();) {
                    SESEBlock block = oldBlockIt.next();
                    BlockInfo blockInfo = new BlockInfo();
                    this.getBlockInfo(blockInfo, block);
                    blockInfo.setVersion(this.originalVersion);
                    ms.getBlockInfo().add(blockInfo);
                    if (block.getChangeType() != 0) {
                        equivalent = false;
                    }
                }
                this.getLocalClasses(ms, oldClass.getConstructors().get(m.getMatchedTo()), m);
            } else {
                // An unmatched constructor is never equivalent.
                equivalent = false;
                this.getLocalClasses(ms, new Method(), m);
            }

            ms.setEquivalent(equivalent);
            // Matched pairs update the differ's counters on both sides; unmatched ones touch no
            // counter here.
            if (m.getMatched() && !equivalent) {
                this.ast.setNewNotEq(this.ast.getNewNotEq() + 1);
                this.ast.setOldNotEq(this.ast.getOldNotEq() + 1);

                // Only with code sequences is the block processor run, and only for matched,
                // changed members.
                if (this.codeSequences) {
                    BlockProcessor processor = new BlockProcessor();
                    processor.process(m, ms);
                }

            } else if (m.getMatched()) {
                this.ast.setNewEq(this.ast.getNewEq() + 1);
                this.ast.setOldEq(this.ast.getOldEq() + 1);
            }

            classSummary.getMethodSummary().add(ms);
        }

        // Add old constructors that were not matched to new constructors.
        for (Iterator<Method> oldItConst = oldClass.getConstructors().iterator(); oldItConst.hasNext();) {
            Method m = oldItConst.next();

            if (!m.getMatched()) {
                MethodSummary ms = new MethodSummary();
                ms.setMethodName(m.getName());
                ms.setMatched(false);
                ms.setEquivalent(false);
                ms.setOrigMethodReturnType(m.getReturnType());
                ms.getOrigMethodParameters().addAll(m.getParameterNames());
                ms.getOrigMethodParamTypes().addAll(m.getParameterTypes());
                ms.setDefaultConstructorName(m.getDefaultConstructorName());
                for (Iterator<SESEBlock> blockIt = m.getBody().iterator(); blockIt.hasNext();) {
                    SESEBlock block = blockIt.next();
                    BlockInfo blockInfo = new BlockInfo();
                    this.getBlockInfo(blockInfo, block);
                    blockInfo.setVersion(this.originalVersion);
                    ms.getBlockInfo().add(blockInfo);
                }
                this.getLocalClasses(ms, m, new Method());
                classSummary.getMethodSummary().add(ms);
            }
        }

        // Add all the methods for the class to the class summary.
        for (Iterator<Method> it = newClass.getMethods().iterator(); it.hasNext();) {
            Method m = it.next();

            MethodSummary ms = new MethodSummary();
            ms.setMethodName(m.getName());
            ms.setMatched(m.getMatched());
            ms.setModMethodReturnType(m.getReturnType());
            ms.getModMethodParameters().addAll(m.getParameterNames());
            ms.getModMethodParamTypes().addAll(m.getParameterTypes());
            this.setMethodModifiers(m, ms.getModModifiers());

            // Add the method's basic blocks or code sequences to the method summary.
            boolean equivalent = true;
            for (Iterator<SESEBlock> blockIt = m.getBody().iterator(); blockIt.hasNext();) {
                SESEBlock block = blockIt.next();
                BlockInfo blockInfo = new BlockInfo();
                this.getBlockInfo(blockInfo, block);
                blockInfo.setVersion(this.modifiedVersion);
                ms.getBlockInfo().add(blockInfo);
                if (block.getChangeType() != 0) {
                    equivalent = false;
                }
            }

            // If the method was matched, then the matched method's basic blocks are also added.
            if (m.getMatched()) {
                // getMatchedTo indexes the old class's method list, which must be in the same
                // order as during matching.
                for (Iterator<SESEBlock> oldBlockIt = oldClass.getMethods().get(m.getMatchedTo()).getBody().iterator(); oldBlockIt
                        .hasNext();) {
                    SESEBlock block = oldBlockIt.next();
                    BlockInfo blockInfo = new BlockInfo();
                    this.getBlockInfo(blockInfo, block);
                    blockInfo.setVersion(this.originalVersion);
                    ms.getBlockInfo().add(blockInfo);
                    if (block.getChangeType() != 0) {
                        equivalent = false;
                    }
                }
                this.getLocalClasses(ms, oldClass.getMethods().get(m.getMatchedTo()), m);
            } else {
                // An unmatched method is never equivalent.
                equivalent = false;
                this.getLocalClasses(ms, new Method(), m);
            }

            ms.setEquivalent(equivalent);
            if (m.getMatched() && !equivalent) {
                this.ast.setNewNotEq(this.ast.getNewNotEq() + 1);
                this.ast.setOldNotEq(this.ast.getOldNotEq() + 1);

                if (this.codeSequences) {
                    BlockProcessor processor = new BlockProcessor();
                    processor.process(m, ms);
                }

                // For matched, changed methods the original signature and modifiers are copied
                // from the old method; equivalent pairs keep only the modified side.
                ms.setOrigMethodReturnType(oldClass.getMethods().get(m.getMatchedTo()).getReturnType());
                ms.getOrigMethodParameters()
                        .addAll(oldClass.getMethods().get(m.getMatchedTo()).getParameterNames());
                ms.getOrigMethodParamTypes()
                        .addAll(oldClass.getMethods().get(m.getMatchedTo()).getParameterTypes());
                this.setMethodModifiers(oldClass.getMethods().get(m.getMatchedTo()), ms.getOrigModifiers());
            } else if (m.getMatched()) {
                this.ast.setNewEq(this.ast.getNewEq() + 1);
                this.ast.setOldEq(this.ast.getOldEq() + 1);
            }

            classSummary.getMethodSummary().add(ms);
        }

        // Add old methods that were not matched to new methods.
        for (Iterator<Method> oldIt = oldClass.getMethods().iterator(); oldIt.hasNext();) {
            Method m = oldIt.next();

            if (!m.getMatched()) {
                MethodSummary ms = new MethodSummary();
                ms.setMethodName(m.getName());
                ms.setMatched(false);
                ms.setEquivalent(false);
                ms.setOrigMethodReturnType(m.getReturnType());
                ms.getOrigMethodParameters().addAll(m.getParameterNames());
                ms.getOrigMethodParamTypes().addAll(m.getParameterTypes());
                this.setMethodModifiers(m, ms.getOrigModifiers());
                for (Iterator<SESEBlock> blockIt = m.getBody().iterator(); blockIt.hasNext();) {
                    SESEBlock block = blockIt.next();
                    BlockInfo blockInfo = new BlockInfo();
                    this.getBlockInfo(blockInfo, block);
                    blockInfo.setVersion(this.originalVersion);
                    ms.getBlockInfo().add(blockInfo);
                }
                this.getLocalClasses(ms, m, new Method());
                classSummary.getMethodSummary().add(ms);
            }
        }

        // Add all the initialization blocks for the class to the class summary.
        for (Iterator<InitializationBlock> itInit = newClass.getInitializationBlocks().iterator(); itInit.hasNext();) {
            InitializationBlock init = itInit.next();

            InitializationBlockSummary ibs = new InitializationBlockSummary();
            ibs.setModifiedIndex(BigInteger.valueOf(init.getIndex()));
            // For an unmatched block this records its matchedTo value as-is, without checking it.
            ibs.setOriginalIndex(BigInteger.valueOf(init.getMatchedTo()));
            ibs.setMatched(init.isMatched());
            // Static blocks are told apart from instance blocks by their runtime type.
            ibs.setStatic(init instanceof StaticBlock);

            // Add the new initialization block's basic blocks or code sequences to the summary.
            boolean equivalent = true;
            for (Iterator<SESEBlock> blockIt = init.getCodeSequences().iterator(); blockIt.hasNext();) {
                SESEBlock block = blockIt.next();
                BlockInfo blockInfo = new BlockInfo();
                this.getBlockInfo(blockInfo, block);
                blockInfo.setVersion(this.modifiedVersion);
                ibs.getBlockInfo().add(blockInfo);

                if (block.getChangeType() != 0) {
                    equivalent = false;
                }
            }

            // If the initialization block was matched, then the matched block's code sequences are also added.
            if (init.isMatched()) {
                // Get the matching initialization block
                for (Iterator<SESEBlock> oldBlockIt = oldClass.getInitializationBlocks()
                        .get(init.getMatchedTo()).getCodeSequences().iterator(); oldBlockIt.hasNext();) {
                    SESEBlock block = oldBlockIt.next();
                    BlockInfo blockInfo = new BlockInfo();
                    this.getBlockInfo(blockInfo, block);
                    blockInfo.setVersion(this.originalVersion);
                    ibs.getBlockInfo().add(blockInfo);

                    if (block.getChangeType() != 0) {
                        equivalent = false;
                    }
                }
            } else {
                // An unmatched initialization block is never equivalent.
                equivalent = false;
            }

            ibs.setEquivalent(equivalent);

            classSummary.getInitializationBlockSummary().add(ibs);
        }

        // Add old initialization blocks that were not matched to new initialization blocks.
        for (Iterator<InitializationBlock> oldInitIt = oldClass.getInitializationBlocks().iterator(); oldInitIt
                .hasNext();) {
            InitializationBlock init = oldInitIt.next();

            if (!init.isMatched()) {
                InitializationBlockSummary ibs = new InitializationBlockSummary();
                ibs.setOriginalIndex(BigInteger.valueOf(init.getIndex()));
                // Modified index -1 marks an old initialization block with no new counterpart.
                ibs.setModifiedIndex(BigInteger.valueOf(-1));
                ibs.setStatic(init instanceof StaticBlock);
                ibs.setMatched(false);
                ibs.setEquivalent(false);

                for (Iterator<SESEBlock> blockIt = init.getCodeSequences().iterator(); blockIt.hasNext();) {
                    SESEBlock block = blockIt.next();
                    BlockInfo blockInfo = new BlockInfo();
                    this.getBlockInfo(blockInfo, block);
                    blockInfo.setVersion(this.originalVersion);
                    ibs.getBlockInfo().add(blockInfo);
                }

                classSummary.getInitializationBlockSummary().add(ibs);
            }
        }

        // Add the classes directly nested in the new class.
        for (Iterator<JavaClassInfo> it = this.newClassInfo.getAllClasses().iterator(); it.hasNext();) {
            JavaClassInfo nClass = it.next();

            // Direct inner classes have names like "Outer.Inner"; "Outer.Inner.Deep" is left for
            // the recursive call on Inner.
            String baseName = newClass.getName() + ".";
            String remainingName = "";
            if (nClass.getName().startsWith(baseName)) {
                remainingName = nClass.getName().substring(baseName.length());
            }

            if (!remainingName.equals("") && !remainingName.contains(".")) {
                if (nClass.isMatched()) {
                    // Each nested class is summarized recursively, so the output mirrors the class
                    // nesting.
                    classSummary.getClassSummary().add(this.getClassSummary(nClass.getMatchedTo(), nClass));
                } else {
                    classSummary.getClassSummary().add(this.getClassSummary(new JavaClassInfo(), nClass));
                }
            }
        }

        // Add the unmatched classes directly nested in the old class.
        for (Iterator<JavaClassInfo> it = this.oldClassInfo.getAllClasses().iterator(); it.hasNext();) {
            JavaClassInfo oClass = it.next();

            String baseName = oldClass.getName() + ".";
            String remainingName = "";
            if (oClass.getName().startsWith(baseName)) {
                remainingName = oClass.getName().substring(baseName.length());
            }

            if (!remainingName.equals("") && !remainingName.contains(".") && !oClass.isMatched()) {
                // Unmatched old inner classes are paired with an empty placeholder on the new
                // side.
                classSummary.getClassSummary().add(this.getClassSummary(oClass, new JavaClassInfo()));
            }
        }

        return classSummary;
    }

    /**
     * Generates BlockSummary for the differencing process.
     *
     * @return Generated BlockSummary object for the differencing process.
     */
    public BlockSummary getBlockSummary() {
        BlockSummary blockSummary = new BlockSummary();
        String origFile = this.oldClassInfo.getName();
        // Turns a dotted class name into a relative source path, e.g. "p.q.Main" becomes
        // "p/q/Main.java" on Unix.
        origFile = origFile.replace('.', File.separatorChar) + ".java";
        String modFile = this.newClassInfo.getName();
        modFile = modFile.replace('.', File.separatorChar) + ".java";
        blockSummary.setOriginalFile(origFile);
        blockSummary.setModifiedFile(modFile);
        // The main class pair is summarized first, so it is always the first ClassSummary in the
        // output.
        blockSummary.getClassSummary().add(this.getClassSummary(this.oldClassInfo, this.newClassInfo));

        // Add the other new classes at the same level as the main class.
        for (Iterator<JavaClassInfo> it = this.newClassInfo.getAllClasses().iterator(); it.hasNext();) {
            JavaClassInfo nClass = it.next();

            String baseName = this.newClassInfo.getName();
            if (baseName.contains(".")) {
                // Strips the last name part to get the package prefix, e.g. "p.q.Main" gives
                // "p.q.", so sibling classes like "p.q.Other" are found; a name with no dot keeps
                // the whole name as prefix.
                baseName = this.newClassInfo.getName().substring(0, this.newClassInfo.getName().lastIndexOf(".")) + ".";
            }
            String remainingName = "";
            if (nClass.getName().startsWith(baseName)) {
                remainingName = nClass.getName().substring(baseName.length());
            }

            // An empty remainder means no match or the class itself; a remainder with a dot is
            // nested and is handled by the recursive class summary instead.
            if (!remainingName.equals("") && !remainingName.contains(".")) {
                if (nClass.isMatched()) {
                    blockSummary.getClassSummary().add(this.getClassSummary(nClass.getMatchedTo(), nClass));
                } else {
                    blockSummary.getClassSummary().add(this.getClassSummary(new JavaClassInfo(), nClass));
                }
            }
        }

        // Add the other unmatched old classes at the same level as the main class.
        for (Iterator<JavaClassInfo> it = this.oldClassInfo.getAllClasses().iterator(); it.hasNext();) {
            JavaClassInfo oClass = it.next();

            String baseName = this.oldClassInfo.getName();

            if (baseName.contains(".")) {
                baseName = this.oldClassInfo.getName().substring(0, this.oldClassInfo.getName().lastIndexOf(".")) + ".";
            }
            String remainingName = "";
            if (oClass.getName().startsWith(baseName)) {
                remainingName = oClass.getName().substring(baseName.length());
            }

            // Only unmatched old classes are added here; matched ones were already written
            // together with their new counterpart.
            if (!remainingName.equals("") && !remainingName.contains(".") && !oClass.isMatched()) {
                blockSummary.getClassSummary().add(this.getClassSummary(oClass, new JavaClassInfo()));
            }
        }

        return blockSummary;
    }

    /**
     * Writes the output of the differencing process to a file in XML format.
     *
     * @param directory
     *        Directory in which the output will be saved.
     * @param fileName
     *        Name of the file that will contain the output. If null or empty an automatically generated name will be
     *        assigned.
     */
    public void writeBlockSummary(String directory, String fileName) {
        try {
            // The context is built from the package name, so every class written must be a
            // generated type of that package.
            JAXBContext jaxbContext = JAXBContext.newInstance("cse.unl.edu.block.jaxbiface");
            Marshaller marshaller = jaxbContext.createMarshaller();

            if (fileName == null || fileName.equalsIgnoreCase("")) {
                // With no name given, the name is built from both class names, e.g. "a.B" and
                // "a.C" give "a_B_TO_a_C.xml"; dots become underscores so the name adds no
                // subfolders.
                fileName = this.oldClassInfo.getName() + "_TO_" + this.newClassInfo.getName();
                fileName = fileName.replace('.', '_') + ".xml";
            }

            String fileLocation = "";
            if (directory.endsWith(File.separator)) {
                fileLocation += directory + fileName;
            } else {
                fileLocation += directory + File.separator + fileName;
            }

            // The stream is closed even if marshalling fails; any error, including a bad
            // directory, is only printed and no file may be left.
            try (FileOutputStream out = new FileOutputStream(fileLocation)) {
                marshaller.marshal(this.getBlockSummary(), out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
