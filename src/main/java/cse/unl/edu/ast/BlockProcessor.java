package cse.unl.edu.ast;

import com.sun.source.tree.Tree;

import cse.unl.edu.block.jaxbiface.BlockInfo;
import cse.unl.edu.block.jaxbiface.MethodSummary;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/** A simple block preprocessor
 * used to merge blocks that should be combined
 *
 */

public class BlockProcessor 
{
	private static final boolean debug = true;
	// list of all leaves
	private Vector<Integer> listOfLeaves = new Vector<Integer>();
	// list of root nodes
	private Vector<SESEBlock> listOfRoots = new Vector<SESEBlock>();	
	// map of root indices to the indices of the blocks below them
	private Map<Integer,Vector<Integer>> rootMap;
	// list of removed blocks (for later removal if in XML)
	private Map<Integer,SESEBlock> removedBlocksModified = new HashMap<Integer,SESEBlock>();
	private Vector<Integer> removedBlocksOriginal = new Vector<Integer>();
	// mapping for collapsing orig blocks (merge position)
	private Map<Integer,Integer> oldBlockMergeMap = new HashMap<Integer,Integer>();



	/** 
	 * Simple constructor
	 */
	public BlockProcessor()
	{
	}
	
	
	private void printBlock(SESEBlock blk)
	{
		System.out.println("--->Blk=" + blk.getIndex() + ", startLine=" + blk.getStartLine() + ", endLine=" + blk.getEndLine() 
				+ ", startPos=" + blk.getStartPosition() + ", endPos=" + blk.getEndPosition()
				+ ", blockType=" + blk.getKind() + ", changeType=" + blk.getChangeType()
				+ ", type=" + blk.getType());
		Vector<Tree> statements = blk.getStatements();
		Iterator<Tree> it = statements.iterator();
		String temp = "";
		while (it.hasNext())
		{
			Tree t = it.next();
			temp += (t.toString() + ", ");
		}
		System.out.println("Statements: " + temp);
		if (blk.getChildren().size() > 0)
		{
			System.out.print("children: ");
			Iterator<SESEBlock> itC = blk.getChildren().iterator();
			while (itC.hasNext())
			{
				SESEBlock c = itC.next();
				System.out.print(c.getIndex() + ",");
			}
		}
		else
			System.out.print("no children");
		if (blk.getParent() != null)
			System.out.println(", parent=" + blk.getParent().getIndex());
		else
			System.out.println(", parent=none");
	}
	
	
	private void printBody(Vector<SESEBlock> body)
	{
		System.out.println("*****************************");
		Iterator<SESEBlock> it = body.iterator();
		while (it.hasNext())
		{
			SESEBlock blk = it.next();
			printBlock(blk);
		}
		System.out.println("*****************************");
	}
	
	/**
	 * Updates ms to match the merged blocks. Modified entries for removed blocks are dropped and
	 * the rest take their block's end line, change type and loop/NLA attributes. Original entries
	 * that were merged away extend the entry they merged into, or the entry that took it when it
	 * was merged away in turn, which also gains their attributes, and are then dropped. A copy is
	 * iterated so removing from the real list does not break the iterator.
	 */
	private void mergeXMLBlocks(Vector<SESEBlock> blocks, MethodSummary ms)
	{
		System.out.println("Merging XML blocks");
		boolean found = false;
		List<BlockInfo> xmlBlocks = ms.getBlockInfo();
		// make copy of original list for manipulation
		List<BlockInfo> newXmlBlocks = new ArrayList<BlockInfo>();
		newXmlBlocks.addAll(xmlBlocks);
		Iterator<BlockInfo> itX = newXmlBlocks.iterator();
		// original entries already merged away and dropped from the list
		Vector<Integer> mergedAway = new Vector<Integer>();

		Integer id;
		BlockInfo mB;
		while (itX.hasNext())
		{
			BlockInfo bi = itX.next();
			id = bi.getBlockId().intValue();

			// if it's a modified version it's easy
			if (bi.getVersion().equalsIgnoreCase("modified"))
			{
				if (removedBlocksModified.containsKey(id))
				{
					// skip over removed blocks
					xmlBlocks.remove(bi);
				} else
				{
					found = false;
					Iterator<SESEBlock> itB  = blocks.iterator();
					while (itB.hasNext() && !found)
					{
						SESEBlock b = itB.next();
						if (b.getIndex() == id)
						{
							found = true;
							// update stats from modified version of block
							bi.setEnd(BigInteger.valueOf(b.getEndLine()));
							bi.setChangeType(b.getChangeTypeString().toLowerCase());
							// update attributes
							if (b.hasLoops() || b.hasNonLinearArithmetic())
							{
								List<String> attrs = bi.getAttributes();
								if (b.hasLoops() && !attrs.contains("loop"))
									attrs.add("loop");
								if (b.hasNonLinearArithmetic() && !attrs.contains("NLA"))
									attrs.add("NLA");
							}
						}
					}
				}
			} else // original blocks need fixes if merged
			{
				if (removedBlocksOriginal.contains(id))
				{
					// Every original id in removedBlocksOriginal has an entry here, because
					// mergeBlocks adds both together.
					Integer mergedWith = oldBlockMergeMap.get(id);
					// follow a chained merge to the entry that is still in the list
					while (mergedAway.contains(mergedWith))
						mergedWith = oldBlockMergeMap.get(mergedWith);
					found = false;
					Iterator<BlockInfo> itM  = xmlBlocks.iterator();
					while (itM.hasNext() && !found)
					{
						mB = itM.next();
						Integer mID = mB.getBlockId().intValue();
						// look for original block it was merged with
						if (mergedWith.intValue() == mID.intValue() 
								&& mB.getVersion().equalsIgnoreCase("original"))
						{
							found = true;
						// expand block and update attributes
							mB.setEnd(bi.getEnd());
							if (bi.getAttributes().size() > 0)
							{
								List<String> atts = bi.getAttributes();
								for (int i=0; i<atts.size(); i++)
								{
									String att = atts.get(i);
									if (!mB.getAttributes().contains(att))
										mB.getAttributes().add(att);
								}
							}
						}
					}
					// remove from original XML list
					xmlBlocks.remove(bi);
					mergedAway.add(id);
				}
			}
		}
	}
	
	
	/**
	 * Folds second into first: first takes second's end position, the OR of the loop, assert and
	 * non-linear arithmetic flags, and its statements appended after its own. The original-version
	 * merge map and both removed-block lists are updated so mergeXMLBlocks can fix the summary
	 * later.
	 */
	private void mergeBlocks(SESEBlock first, SESEBlock second, int changeType)
	{
		System.out.println("Merging block " + first.getIndex() + " with block " + second.getIndex());
		System.out.println("First:");
		printBlock(first);
		System.out.println("Second: ");
		printBlock(second);
		// mark block to be merged for later
		oldBlockMergeMap.put(second.getMatchedTo(), first.getMatchedTo());
		first.setChangeType(changeType);
		first.setEndPosition(second.getEndPosition());
		first.setEndCharPosition(second.getEndCharPosition());
		first.setHasLoops(first.hasLoops() || second.hasLoops());
		first.setHasAsserts(first.hasAsserts() || second.hasAsserts());
		first.setHasNonLinearArithmetic(first.hasNonLinearArithmetic() || second.hasNonLinearArithmetic());
		Vector<SESEBlock> children = first.getChildren();
		Iterator<SESEBlock> it = children.iterator();
		boolean done = false;
		while (it.hasNext() && !done)
		{
			SESEBlock child = it.next();
			if (child.getIndex() == second.getIndex())
			{
				// KLUDGE!!!!
				children.remove(child);
				done = true;
			}
		}
		first.getStatements().addAll(second.getStatements());
		System.out.println("Merged block");
		printBlock(first);
		// keep track of removed blocks
		removedBlocksModified.put(second.getIndex(), second);
		removedBlocksOriginal.add(second.getMatchedTo());
	}
	
	
	/**
	 * Returns true only when no child of parent starts on an earlier line than child. Any
	 * earlier-starting child, including child itself if it is in the list, makes the result false.
	 */
	private boolean adjacent(SESEBlock parent, SESEBlock child)
	{
		boolean next = true;
		SESEBlock c;
		long childStart = child.getStartLine();
		Iterator<SESEBlock> it = parent.getChildren().iterator();
		while (it.hasNext())
		{
			c = it.next();
			if (c.getStartLine() < childStart)
				next = false;
		}
		return next;
	}
	
	
	/**
	 * Walks the parent's children pairwise and merges adjacent siblings of the same type that are
	 * both unchanged or both changed. Changed pairs get change type 5. Expects at least two
	 * children, since indices 0 and 1 are read unconditionally.
	 */
	private SESEBlock mergeSiblings(SESEBlock leaf, SESEBlock parent, Vector<SESEBlock> blocks,
			Vector<Integer> processed)
	{
		Vector<SESEBlock> children = parent.getChildren();
		SESEBlock first, second;
		boolean done = false;
		first = children.get(0);
		second = children.get(1);
		int type1, type2;
		int current = 1;
		while (current < children.size() && !done)
		{
			type1 = first.getChangeType();
			type2 = second.getChangeType();
			
			if (type1 == 0 && type1 == type2
					&& adjacent(first, second) && first.getType() == second.getType())
			{
				mergeBlocks(first, second, first.getChangeType());
				leaf = first;
				processed.add(second.getIndex());
				first.getParent().getChildren().remove(second);
				children.remove(second);
				// The merged sibling was removed, so stepping back keeps current pointing at the
				// next unvisited child after the increment below.
				current--;
			} else if (type1 != 0
					&& type2 != 0 
					&& adjacent(first, second) && first.getType() == second.getType())
			{
				// Two changed siblings of possibly different change types become one block marked
				// 5.
				mergeBlocks(first, second, 5);
				leaf = first;
				processed.add(second.getIndex());
				first.getParent().getChildren().remove(second);
				children.remove(second);
				current--;
			}
			
			else if (parent.getChangeType() == 0 
					&& parent.getChangeType() == type1  && type1 == type2
					&& adjacent(first, second) && first.getType() == second.getType())
			{
				mergeBlocks(first, second, first.getChangeType());
				leaf = first;
				processed.add(second.getIndex());
				first.getParent().getChildren().remove(second);
				children.remove(second);
				current--;
			}
			
			else if (parent.getChangeType() != 0 
					&& type1 != 0 && type2 != 0
					&& adjacent(first, second) && first.getType() == second.getType())
			{
				mergeBlocks(first, second, 5);
				leaf = first;
				processed.add(second.getIndex());
				first.getParent().getChildren().remove(second);
				children.remove(second);
				current--;
			} else
				first = second;
			current++;
			if (children.size() > 1 && current < children.size())
				second = children.get(current);
			else
				done = true;
		}
		// Returns the last block that absorbed a sibling, or the leaf passed in if no merge
		// happened, so the caller merges that block upward.
		return leaf;
	}
	
	
	
	
	/**
	 * Processes a tree bottom-up from its leaves. A leaf is handled only once its siblings with
	 * children are done, then merged into its parent. A parent whose children are all processed is
	 * queued as a new leaf. The loop ends when processed holds as many entries as the root's map
	 * entry.
	 */
	private void processRootBlock(Vector<SESEBlock> blocks, SESEBlock root)
	{
		Vector<Integer> processed = new Vector<Integer>();
		Vector<Integer> workList = new Vector<Integer>();
		System.out.println("Processing root node: " + root.getIndex() + "(" + root.getKind() + ")");
		Vector<Integer> allChildren = rootMap.get(root.getIndex());
		Vector<Integer> rootLeaves = new Vector<Integer>();
		Map<Integer, Boolean> childrenProcessed = new HashMap<Integer, Boolean>();
		for (Integer i : allChildren)
		{
			// update leaf list
				if (listOfLeaves.contains(i))
					rootLeaves.add(i);
		}
		
		// If rootMap has no entry for this root, allChildren is null and this loop throws.
		while (processed.size() < allChildren.size())
		{
			// add nodes in work list to rootLeaves list
			if (workList.size() > 0)
			{
				for (Integer i : workList )
				{
					if (!rootLeaves.contains(i))
						rootLeaves.add(i);
				}
			}
			for (Integer i : rootLeaves )
			{
				SESEBlock leaf = blocks.get(i.intValue());
				boolean OKToProcess = true;
				boolean hasSiblings = false;
				// has the leaf been processed yet
				if (!processed.contains(i)) 
				{
					// check all siblings have been processed first
					if (leaf.getParent() != null && leaf.getParent().getChildren().size() > 1)
					{
						hasSiblings = true;
						Vector<SESEBlock> siblings2 = leaf.getParent().getChildren(); 
						Iterator<SESEBlock> itB = siblings2.iterator();
						while (itB.hasNext() && OKToProcess)
						{
							SESEBlock b = itB.next();
							// A sibling that still has unprocessed children blocks this leaf, so
							// subtrees collapse before their siblings are merged.
							if (!childrenProcessed.containsKey(b.getIndex())
								&& !processed.contains(b.getIndex())
								&& 
								b.getChildren().size() != 0)
								OKToProcess = false;
						}
					}
					System.out.println(leaf.getIndex() + " has siblings = " + hasSiblings);
				if (OKToProcess)
				{
					processed.add(i);
					System.out.println("Processing blk: " + leaf.getIndex());
					SESEBlock parent = leaf.getParent();
					if (hasSiblings)
					{
						leaf = mergeSiblings(leaf, parent, blocks, processed);
					}
					if (parent != null)
					{
						int typeP = parent.getChangeType();
						int typeL = leaf.getChangeType();
						
						// merge leaves and parents
						if ( (typeP == 0 && typeP == typeL) && adjacent(parent, leaf))
						{
							// merge of parent and leaf
							mergeBlocks(parent, leaf, leaf.getChangeType());
						}
						// merge parents with changed or added children
						else if ( typeL != 0 && adjacent(parent, leaf) )
						{
							// A changed child makes the merged parent changed (5). Every ancestor
							// is then marked 5 as well, so the roots reflect the change.
							mergeBlocks(parent, leaf, 5);
							// propagate the change type to all ancestors
							SESEBlock blk = parent.getParent();
							while (blk != null)
							{
								blk.setChangeType(5);
								blk = blk.getParent();
							}
						}
						
						//check if all of parent's children have been processed
						Iterator<SESEBlock> itP = parent.getChildren().iterator();
						boolean allFinished = true;
						while (itP.hasNext() && allFinished)
						{
							SESEBlock b = itP.next();
							if (!processed.contains(b.getIndex()))
							{
								allFinished = false;
							}
						}
						if (allFinished)
						{
							workList.add(parent.getIndex());
							childrenProcessed.put(parent.getIndex(), true);
						}
					}
				} else
				{
					// Deferred leaves are re-added to rootLeaves on the next pass of the outer
					// loop.
					workList.add(i);
					if (debug)
						System.out.println(">>>>Waiting to process node " + i);
				}
				}
			}
		}
	}
	
	
	/**
	 * Records index under its topmost ancestor in rootMap. When no entry exists yet, or the index
	 * is already present, only a new empty vector is stored, so the first block seen for a root is
	 * not itself recorded.
	 */
	private void setRootNode(SESEBlock blk, int index)
	{
		SESEBlock parent = blk.getParent();
		if (parent != null)
		{
			while (parent.getParent() != null)
			{
				parent = parent.getParent();
			}
			int pIndex = parent.getIndex();
			if (rootMap.get(pIndex) != null
					&& !rootMap.get(pIndex).contains(index)) 
			{
				rootMap.get(pIndex).add(index);
			} else
			{
				// create new vector
				Vector<Integer> v = new Vector<Integer>();
				rootMap.put(pIndex, v);
			}
		} else
		{
			if (rootMap.get(index) != null
					&& !rootMap.get(index).contains(index)) 
			{
				rootMap.get(index).add(index);
			} else
			{
				// create new vector
				Vector<Integer> v = new Vector<Integer>();
				rootMap.put(index, v);
			}		
		}
	}

	
	/**
	 * Links children to parents, builds the root map, collapses each tree, merges neighbouring
	 * roots with matching changed or unchanged status, then rewrites the XML summary to match. The
	 * leaf and root lists are fields and are not cleared between calls.
	 */
	public void process(Method m, MethodSummary ms)
	{
		System.out.println("Method: " + m.getName());
		rootMap = new HashMap<Integer,Vector<Integer>>();
		Vector<SESEBlock> blocks = m.getBody();
		SESEBlock blk, c;
		Iterator<SESEBlock> it = blocks.iterator();
		int index;
		// connect child nodes to parents and construct root:child[] map
		while (it.hasNext())
		{
			blk = it.next();
			index = blk.getIndex();
			// identify root nodes
			if (blk.getParent() == null)
				listOfRoots.add(blk);
			// identify leaf nodes
			if (blk.getChildren().size() < 1)
				listOfLeaves.add(index);
			// add to root/child map
			setRootNode(blk, index);	
			// make sure the block is among its parent's children, add it if not
			if (blk.getParent() != null)
			{
				Iterator<SESEBlock> itP = blk.getParent().getChildren().iterator();
				boolean found = false;
				while (itP.hasNext() && !found)
				{
					c = itP.next();
					if (c.getIndex() == index)
						found = true;
				}
				if (!found)
				{
					if (debug)
						System.out.println("------------>KLUDGE: adding blk " + index + " to parent " + blk.getParent().getIndex());
					// A block whose parent did not list it is appended to that parent's children
					// so the bottom-up pass can reach it.
					blk.getParent().getChildren().add(blk);
				}
			}
		}
		if (debug)
		{
			System.out.println("Modified body after connecting children and parents");
			printBody(blocks);
			System.out.println("Map: " + rootMap);
			System.out.println("Leaves: " + listOfLeaves);
			System.out.print("Roots: ");
			for (SESEBlock br : listOfRoots)
				System.out.print(br.getIndex() + ", ");
			System.out.println();
		}
		// process root nodes
		SESEBlock root;
		Iterator<SESEBlock> itB =  listOfRoots.iterator();
		while (itB.hasNext())
		{
			root = itB.next();
			if (root.getChildren().size() > 0)
			processRootBlock(blocks, root);
		}
		
		// KLUDGE!!!!  merge neighbouring roots that are both unchanged or both changed
		int size = listOfRoots.size();
		if (size > 1)
		{
			SESEBlock first, second;
			first = listOfRoots.get(0);
			second = listOfRoots.get(1);
			int current = 1;
			while (current < size)
			{
				if ((first.getChangeType() == 0 
						&& second.getChangeType() == 0)
						||
					(first.getChangeType() != 0 
						&& second.getChangeType() != 0))
				{
					// changed roots of different change types become one block marked 5
					mergeBlocks(first, second, first.getChangeType() == second.getChangeType() ? first.getChangeType() : 5);
					listOfRoots.remove(second);
					size = listOfRoots.size();
					// A merged root was removed, so the step back makes the next comparison use
					// the new neighbour of first.
					current--;
				} else
					first = second;
				current++;
				if (current < size)
					second = listOfRoots.get(current);
			}
		}
		// update changes to XML version of the method summary
		mergeXMLBlocks(blocks, ms);
	}
	
	
	public static void main(String[] args)
	{
		
	}

}
