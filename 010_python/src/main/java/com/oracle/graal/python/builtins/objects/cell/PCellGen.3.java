/*
 * Adapts the PythonObjectLibrary messages for cell objects by forwarding each one to the matching
 * PCell method, together with helper nodes and profiles that are created lazily and kept in the
 * cached library instance. Each message has its own bit in the volatile state_ field. The public
 * entry point checks that bit and, if it is set, calls the cell method with the nodes already
 * stored. If the bit is clear, it invalidates compiled code and calls a matching _AndSpecialize
 * method, which creates the nodes under the library lock, sets the bit, releases the lock and then
 * delegates. Some fields (methodLib, raise, gotState) are shared by several messages and are
 * created only by whichever message needs them first.
 */
package com.oracle.graal.python.builtins.objects.cell;

import com.oracle.graal.python.builtins.objects.PythonAbstractObject;
import com.oracle.graal.python.builtins.objects.PythonAbstractObjectFactory;
import com.oracle.graal.python.builtins.objects.function.PArguments;
import com.oracle.graal.python.builtins.objects.object.PythonObjectLibrary;
import com.oracle.graal.python.nodes.PRaiseNode;
import com.oracle.graal.python.nodes.call.CallNode;
import com.oracle.graal.python.nodes.object.IsBuiltinClassProfile;
import com.oracle.graal.python.nodes.util.CastToJavaIntExactNode;
import com.oracle.truffle.api.CompilerDirectives;
import com.oracle.truffle.api.dsl.GeneratedBy;
import com.oracle.truffle.api.library.LibraryExport;
import com.oracle.truffle.api.library.LibraryFactory;
import com.oracle.truffle.api.nodes.Node;
import com.oracle.truffle.api.profiles.BranchProfile;
import com.oracle.truffle.api.profiles.ConditionProfile;
import java.util.concurrent.locks.Lock;

/**
 * Holds the resolved library factory and the export that supplies cached PythonObjectLibrary
 * instances for PCell receivers.
 */
@GeneratedBy(PCell.class)
final class PCellGen {  

	  /**
	   * Resolved once per class load; its createDispatched calls build the child libraries used to
	   * send messages to objects other than the cell itself.
	   */
	  private static final LibraryFactory<PythonObjectLibrary> PYTHON_OBJECT_LIBRARY_ = LibraryFactory.resolve(PythonObjectLibrary.class);

	  /**
	   * Registers the PCell implementation of PythonObjectLibrary; the specialised behaviour lives
	   * in the nested Cached class.
	   */
	  @GeneratedBy(PCell.class)
	  private static final class PythonObjectLibraryExports extends LibraryExport<PythonObjectLibrary> {

	    /**
	     * Library instance placed in an AST: it remembers which messages have been specialised and
	     * keeps the child nodes those messages need.
	     */
	    @GeneratedBy(PCell.class)
	    private static final class Cached extends PythonObjectLibrary {

	      
	      /**
	       * One bit per message marks it as specialised, from bit 14 (asFileDescriptorWithState)
	       * to bit 22 (asPIntWithState). Bits are only ever ORed in, under the lock, so a set bit
	       * stays set, and the fast paths read it without locking.
	       */
	      @CompilerDirectives.CompilationFinal private volatile int state_;
	      
	      /**
	       * Dispatched library with a limit of 2 receiver types, shared by
	       * asFileDescriptorWithState, lookupAndCallSpecialMethodWithState,
	       * lookupAndCallRegularMethodWithState and asPIntWithState; each creates it only if it is
	       * still null.
	       */
	      @Node.Child private PythonObjectLibrary methodLib;
				/**
				 * Shared by asFileDescriptorWithState and asPIntWithState, created on first need
				 * by either of them.
				 */
				@Node.Child private PRaiseNode raise;
	      
	      /**
	       * Dispatched library with a limit of 1, used only for asFileDescriptorWithState; unlike
	       * methodLib it is replaced on every specialisation of that message.
	       */
	      @Node.Child private PythonObjectLibrary asFileDescriptorWithStateNode__libResult_;
	      
	      /**
	       * This profile and the three nodes below are used only by asFileDescriptorWithState and
	       * are all created together in its specialisation step.
	       */
	      @CompilerDirectives.CompilationFinal private BranchProfile asFileDescriptorWithStateNode__noFilenoMethodProfile_;
	      @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isIntProfile_;
	      @Node.Child private CastToJavaIntExactNode asFileDescriptorWithStateNode__castToJavaIntNode_;
	      @Node.Child private IsBuiltinClassProfile asFileDescriptorWithStateNode__isAttrError_;
	      
	      /**
	       * Lookup node passed to the cell's lookupAttributeInternal; filled in when bit 15 is
	       * set.
	       */
	      @Node.Child private PythonAbstractObject.LookupAttributeNode lookupAttributeInternalNode__lookup_;
	      /**
	       * Condition profile shared by lookupAttributeInternal and callObjectWithState, so
	       * whichever of them specialises first creates it and the other reuses it.
	       */
	      @CompilerDirectives.CompilationFinal private ConditionProfile gotState;
	      
	      /**
	       * Lookup node for attribute lookup on the type, used once bit 16 is set.
	       */
	      @Node.Child private PythonAbstractObject.LookupAttributeOnTypeNode lookupAttributeOnTypeInternalNode__lookup_;
	
	      /**
	       * Call node for callObjectWithState, created when bit 17 is set.
	       */
	      @Node.Child private CallNode callObjectWithStateNode__callNode_;
	      
	      /**
	       * Separate CallUnboundMethodNode instances are kept for the plain and the
	       * ignore-get-exception variants, so each message has its own node.
	       */
	      @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodWithStateNode__call_;
	      
	      @Node.Child private PythonAbstractObject.CallUnboundMethodNode callUnboundMethodIgnoreGetExceptionWithStateNode__call_;
	      
	      /**
	       * Both profiles belong to asPIntWithState and are created together when bit 22 is set.
	       */
	      @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIndexFunc_;
	      @CompilerDirectives.CompilationFinal private ConditionProfile asPIntWithStateNode__hasIntFunc_;
	      		  		  			
			  /**
			   * Slow path for asFileDescriptorWithState: it creates every helper the cell method
			   * takes, sets bit 14 and delegates with this library as the receiver's own library.
			   */
			  private int asFileDescriptorWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0) {
			      // The lock covers both the creation of child nodes and the state update, so two
			      // threads specialising at the same time cannot interleave their writes.
			      Lock lock = getLock();
			      // Records whether the lock is still held, so that the finally block unlocks only
			      // if an exception occurs before the explicit unlock and the lock is never
			      // released twice.
			      boolean hasLock = true;
			      lock.lock();
			      // Read under the lock, so the OR below builds on every bit set by other messages
			      // rather than on an older value.
			      int state = state_;
			      try {
			        PythonObjectLibrary asFileDescriptorWithStateNode__lib__ = null;
			          asFileDescriptorWithStateNode__lib__ = this;
			          // Created only if still null because another message may already have
			          // installed the shared library; replacing it would discard that message's
			          // cached dispatch.
			          if (methodLib == null) {
			              methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
			          }
			          // insert adopts the new node as a child of this library, so it gets a parent
			          // and root node before it runs.
			          asFileDescriptorWithStateNode__libResult_ = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(1));
			          if (raise == null) {
			              raise = super.insert(PRaiseNode.create());
			          }
			          // A BranchProfile is not a node, so it is stored directly instead of being
			          // inserted.
			          asFileDescriptorWithStateNode__noFilenoMethodProfile_ = BranchProfile.create();
			          asFileDescriptorWithStateNode__isIntProfile_ = super.insert(IsBuiltinClassProfile.create());
			          asFileDescriptorWithStateNode__castToJavaIntNode_ = super.insert(CastToJavaIntExactNode.create());
			          asFileDescriptorWithStateNode__isAttrError_ = super.insert(IsBuiltinClassProfile.create());
			          
			          // The bit is set only after every field is filled in, so a thread that sees
			          // bit 14 on the fast path finds all helpers already present.
			          state_ = state = state | 0b100000000000000 /* is-active asFileDescriptorWithState(ThreadState, PythonObjectLibrary, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, BranchProfile, IsBuiltinClassProfile, CastToJavaIntExactNode, IsBuiltinClassProfile) */;
			          // The lock is released before delegating, so the cell method and any calls
			          // it makes do not run while this library's lock is held.
			          lock.unlock();
			          hasLock = false;
			          // Passes this library as the receiver's own library, so messages the cell
			          // sends to itself go back through this cached instance.
			          return receiver.asFileDescriptorWithState(arg0, asFileDescriptorWithStateNode__lib__, methodLib, asFileDescriptorWithStateNode__libResult_, raise, asFileDescriptorWithStateNode__noFilenoMethodProfile_, asFileDescriptorWithStateNode__isIntProfile_, asFileDescriptorWithStateNode__castToJavaIntNode_, asFileDescriptorWithStateNode__isAttrError_);
			      } finally {
			          // Reached with the lock still held only if something failed before the
			          // explicit unlock above.
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

				
			  /**
			   * Slow path for lookupAttributeInternal: ensures the shared gotState profile exists,
			   * creates a fresh lookup node, sets bit 15 and delegates. Example: from state 0 the
			   * state becomes 32768.
			   */
			  private Object lookupAttributeInternalNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0, String arg1, boolean arg2) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			          // gotState may already exist if callObjectWithState specialised first;
			          // reusing it keeps one profile for both messages.
			          if (gotState == null) {
			              gotState = ConditionProfile.create();
			          }
			          // The lookup node is always replaced here, unlike the null-guarded shared
			          // fields.
			          lookupAttributeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeNodeGen.create());
			          
			          // The is-active bit is written after the node is stored; the fast path
			          // relies on this order.
			          state_ = state = state | 0b1000000000000000 /* is-active lookupAttributeInternal(PArguments.ThreadState, String, boolean, ConditionProfile, PythonAbstractObject.LookupAttributeNode) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.lookupAttributeInternal(arg0, arg1, arg2, gotState, lookupAttributeInternalNode__lookup_);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

			  
			  /**
			   * Slow path for lookupAttributeOnTypeInternal: creates the type lookup node, sets
			   * bit 16 and delegates, passing this library as the receiver's library.
			   */
			  private Object lookupAttributeOnTypeInternalNode_AndSpecialize(PythonAbstractObject receiver, String arg0, boolean arg1) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			        PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = null;
			          // The receiver's library is this instance itself; nothing new is created for
			          // it.
			          lookupAttributeOnTypeInternalNode__lib__ = this;
			          lookupAttributeOnTypeInternalNode__lookup_ = super.insert(PythonAbstractObjectFactory.LookupAttributeOnTypeNodeGen.create());
			          
			          state_ = state = state | 0b10000000000000000 /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, PythonAbstractObject.LookupAttributeOnTypeNode) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.lookupAttributeOnTypeInternal(arg0, arg1, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

			  /**
			   * Slow path for callObjectWithState. Example: after lookupAttributeInternal has set
			   * 32768, this ORs in 131072, giving 163840, and reuses the gotState that already
			   * exists.
			   */
			  private Object callObjectWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0, Object[] arg1) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			          // Shared with lookupAttributeInternal, so it is created only if absent.
			          if (gotState == null) {
			              gotState = ConditionProfile.create();
			          }
			          callObjectWithStateNode__callNode_ = super.insert(CallNode.create());
			          
			          state_ = state = state | 0b100000000000000000 /* is-active callObjectWithState(PArguments.ThreadState, Object[], ConditionProfile, CallNode) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.callObjectWithState(arg0, arg1, gotState, callObjectWithStateNode__callNode_);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

			  
			  /**
			   * Slow path for callUnboundMethodWithState: installs a new CallUnboundMethodNode,
			   * sets bit 18 and delegates.
			   */
			  private Object callUnboundMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0, Object arg1, Object[] arg2) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			          callUnboundMethodWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
			          
			          state_ = state = state | 0b1000000000000000000 /* is-active callUnboundMethodWithState(PArguments.ThreadState, Object, Object[], PythonAbstractObject.CallUnboundMethodNode) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.callUnboundMethodWithState(arg0, arg1, arg2, callUnboundMethodWithStateNode__call_);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

			  
			  /**
			   * Like the plain variant but with its own node and bit 19, so specialising one
			   * variant never marks the other as active.
			   */
			  private Object callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0, Object arg1, Object[] arg2) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			          callUnboundMethodIgnoreGetExceptionWithStateNode__call_ = super.insert(PythonAbstractObjectFactory.CallUnboundMethodNodeGen.create());
			          
			          state_ = state = state | 0b10000000000000000000 /* is-active callUnboundMethodIgnoreGetExceptionWithState(PArguments.ThreadState, Object, Object[], PythonAbstractObject.CallUnboundMethodNode) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.callUnboundMethodIgnoreGetExceptionWithState(arg0, arg1, arg2, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

			  
			  /**
			   * Slow path for lookupAndCallSpecialMethodWithState: ensures the shared methodLib
			   * exists, sets bit 20 and passes this library and methodLib to the cell.
			   */
			  private Object lookupAndCallSpecialMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0, String arg1, Object[] arg2) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			        PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = null;
			          lookupAndCallSpecialMethodWithStateNode__plib__ = this;
			          // methodLib may already exist from another message; only the first creates
			          // it.
			          if (methodLib == null) {
			              methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
			          }
			          
			          state_ = state = state | 0b100000000000000000000 /* is-active lookupAndCallSpecialMethodWithState(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.lookupAndCallSpecialMethodWithState(arg0, arg1, arg2, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

			  
			  /**
			   * Same steps as the special-method path, but for the regular-method message and bit
			   * 21.
			   */
			  private Object lookupAndCallRegularMethodWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0, String arg1, Object[] arg2) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			        PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = null;
			          lookupAndCallRegularMethodWithStateNode__plib__ = this;
			          if (methodLib == null) {
			              methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
			          }
			          
			          state_ = state = state | 0b1000000000000000000000 /* is-active lookupAndCallRegularMethodWithState(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.lookupAndCallRegularMethodWithState(arg0, arg1, arg2, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

			  
			  /**
			   * Slow path for asPIntWithState: ensures methodLib and raise exist, creates both
			   * condition profiles, sets bit 22 and delegates.
			   */
			  private Object asPIntWithStateNode_AndSpecialize(PythonAbstractObject receiver, PArguments.ThreadState arg0) {
			      Lock lock = getLock();
			      boolean hasLock = true;
			      lock.lock();
			      int state = state_;
			      try {
			        PythonObjectLibrary asPIntWithStateNode__lib__ = null;
			          asPIntWithStateNode__lib__ = this;
			          if (methodLib == null) {
			              methodLib = super.insert((PythonObjectLibrary) PYTHON_OBJECT_LIBRARY_.createDispatched(2));
			          }
			          // raise is shared with asFileDescriptorWithState, so it is created only if
			          // missing.
			          if (raise == null) {
			              raise = super.insert(PRaiseNode.create());
			          }
			          // The two profiles are private to this message and are replaced each time it
			          // specialises.
			          asPIntWithStateNode__hasIndexFunc_ = ConditionProfile.create();
			          asPIntWithStateNode__hasIntFunc_ = ConditionProfile.create();
			          
			          state_ = state = state | 0b10000000000000000000000 /* is-active asPIntWithState(PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */;
			          lock.unlock();
			          hasLock = false;
			          return receiver.asPIntWithState(arg0, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
			      } finally {
			          if (hasLock) {
			            lock.unlock();
			          }
			      }
			  }

					/**
					 * Fast path for lookupAttributeInternal: uses the stored profile and node once
					 * bit 15 is set, otherwise specialises first.
					 */
					@Override
					protected Object lookupAttributeInternal(Object receiver, PArguments.ThreadState arg0, String arg1, boolean arg2) {
				// A receiver the library does not accept would fail the PCell cast below.
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				// Cached libraries must be adopted into an AST before they run, because their
				// child nodes need a root.
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				    
				// Safe to cast because accepts is asserted above.
				PCell cell = (PCell) receiver;
				    
				  // Read once into a local, so the bit test and the fields read after it use one
				  // snapshot of the state.
				  int state = state_;
				    
				  // With the bit set the helper fields are already filled in, because the slow
				  // path writes them before setting the bit.
				  if ((state & 0b1000000000000000 /* is-active lookupAttributeInternal(PArguments.ThreadState, String, boolean, ConditionProfile, PythonAbstractObject.LookupAttributeNode) */) != 0 /* is-active */) {
				    return cell.lookupAttributeInternal(arg0, arg1, arg2, gotState, lookupAttributeInternalNode__lookup_);
				  }
				  // Leaves compiled code and invalidates it, because specialising changes
				  // CompilationFinal fields that compiled code may have treated as constant.
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  // From here on, bit 15 stays set and later calls take the branch above.
				  return lookupAttributeInternalNode_AndSpecialize(cell, arg0, arg1, arg2);
			}
	

					/**
					 * Fast path for lookupAttributeOnTypeInternal, keyed on bit 16.
					 */
					@Override
					protected Object lookupAttributeOnTypeInternal(Object receiver, String arg0, boolean arg1) {
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				    
				PCell cell = (PCell) receiver;
				    
				  int state = state_;
				    
				  if ((state & 0b10000000000000000 /* is-active lookupAttributeOnTypeInternal(String, boolean, PythonObjectLibrary, PythonAbstractObject.LookupAttributeOnTypeNode) */) != 0 /* is-active */) {
				    // The same self reference the slow path passes, so both paths give the cell
				    // the same library.
				    PythonObjectLibrary lookupAttributeOnTypeInternalNode__lib__ = this;
			    		return cell.lookupAttributeOnTypeInternal(arg0, arg1, lookupAttributeOnTypeInternalNode__lib__, lookupAttributeOnTypeInternalNode__lookup_);
			        }
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  return lookupAttributeOnTypeInternalNode_AndSpecialize(cell, arg0, arg1);
			}
				
					/**
					 * Fast path for callObjectWithState, keyed on bit 17; the varargs arrive as an
					 * Object array and are passed on unchanged.
					 */
					@Override
					public Object callObjectWithState(Object receiver, PArguments.ThreadState arg0, Object... arg1) {
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				
				PCell cell = (PCell) receiver;
				
				  int state = state_;
				    
				  // Uses the shared gotState profile, which either this message or
				  // lookupAttributeInternal created.
				  if ((state & 0b100000000000000000 /* is-active callObjectWithState(PArguments.ThreadState, Object[], ConditionProfile, CallNode) */) != 0 /* is-active */) {
				    return cell.callObjectWithState(arg0, arg1, gotState, callObjectWithStateNode__callNode_);
				  }
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  return callObjectWithStateNode_AndSpecialize(cell, arg0, arg1);
			}
	

					/**
					 * Fast path for callUnboundMethodWithState, keyed on bit 18.
					 */
					@Override
					public Object callUnboundMethodWithState(Object receiver, PArguments.ThreadState arg0, Object arg1, Object... arg2) {
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				    
				PCell cell = (PCell) receiver;
				    
				  int state = state_;
				    
				  if ((state & 0b1000000000000000000 /* is-active callUnboundMethodWithState(PArguments.ThreadState, Object, Object[], PythonAbstractObject.CallUnboundMethodNode) */) != 0 /* is-active */) {
				    return cell.callUnboundMethodWithState(arg0, arg1, arg2, callUnboundMethodWithStateNode__call_);
				  }
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  return callUnboundMethodWithStateNode_AndSpecialize(cell, arg0, arg1, arg2);
			}
	

					/**
					 * Fast path for the ignore-get-exception variant, keyed on bit 19 and using
					 * its own call node.
					 */
					@Override
					public Object callUnboundMethodIgnoreGetExceptionWithState(Object receiver, PArguments.ThreadState arg0, Object arg1, Object... arg2) {
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				    
				PCell cell = (PCell) receiver;
				    
				  int state = state_;
				    
				  if ((state & 0b10000000000000000000 /* is-active callUnboundMethodIgnoreGetExceptionWithState(PArguments.ThreadState, Object, Object[], PythonAbstractObject.CallUnboundMethodNode) */) != 0 /* is-active */) {
				    return cell.callUnboundMethodIgnoreGetExceptionWithState(arg0, arg1, arg2, callUnboundMethodIgnoreGetExceptionWithStateNode__call_);
				  }
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  return callUnboundMethodIgnoreGetExceptionWithStateNode_AndSpecialize(cell, arg0, arg1, arg2);
			}
	

					/**
					 * Fast path for lookupAndCallSpecialMethodWithState, keyed on bit 20.
					 */
					@Override
						public Object lookupAndCallSpecialMethodWithState(Object receiver, PArguments.ThreadState arg0, String arg1, Object... arg2) {
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				    
				PCell cell = (PCell) receiver;
				    
				  int state = state_;
				    
				  if ((state & 0b100000000000000000000 /* is-active lookupAndCallSpecialMethodWithState(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) != 0 /* is-active */) {
				    // methodLib is not null here because the slow path ensured it before setting
				    // bit 20.
				    PythonObjectLibrary lookupAndCallSpecialMethodWithStateNode__plib__ = this;
			    		return cell.lookupAndCallSpecialMethodWithState(arg0, arg1, arg2, lookupAndCallSpecialMethodWithStateNode__plib__, methodLib);
			        }
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  return lookupAndCallSpecialMethodWithStateNode_AndSpecialize(cell, arg0, arg1, arg2);
			}
	

					/**
					 * Fast path for lookupAndCallRegularMethodWithState, keyed on bit 21 and
					 * sharing methodLib with the special-method path.
					 */
					@Override
					public Object lookupAndCallRegularMethodWithState(Object receiver, PArguments.ThreadState arg0, String arg1, Object... arg2) {
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				    
				PCell cell = (PCell) receiver;
				    
				  int state = state_;
				    
				  if ((state & 0b1000000000000000000000 /* is-active lookupAndCallRegularMethodWithState(PArguments.ThreadState, String, Object[], PythonObjectLibrary, PythonObjectLibrary) */) != 0 /* is-active */) {
				    PythonObjectLibrary lookupAndCallRegularMethodWithStateNode__plib__ = this;
			    		return cell.lookupAndCallRegularMethodWithState(arg0, arg1, arg2, lookupAndCallRegularMethodWithStateNode__plib__, methodLib);
			        }
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  return lookupAndCallRegularMethodWithStateNode_AndSpecialize(cell, arg0, arg1, arg2);
			}
	

					/**
					 * Fast path for asPIntWithState, keyed on bit 22.
					 */
					@Override
						public Object asPIntWithState(Object receiver, PArguments.ThreadState arg0) {
				assert accepts(receiver) : "Invalid library usage. Library does not accept given receiver.";
				assert getRootNode() != null : "Invalid libray usage. Cached library must be adopted by a RootNode before it is executed.";
				    
				PCell cell = (PCell) receiver;
				    
				  int state = state_;
				    
				  // When bit 22 is set, methodLib, raise and both profiles are all present, as the
				  // slow path fills them in before setting the bit.
				  if ((state & 0b10000000000000000000000 /* is-active asPIntWithState(PArguments.ThreadState, PythonObjectLibrary, PythonObjectLibrary, PRaiseNode, ConditionProfile, ConditionProfile) */) != 0 /* is-active */) {
				    PythonObjectLibrary asPIntWithStateNode__lib__ = this;
			    		return cell.asPIntWithState(arg0, asPIntWithStateNode__lib__, methodLib, raise, asPIntWithStateNode__hasIndexFunc_, asPIntWithStateNode__hasIntFunc_);
			        }
				  CompilerDirectives.transferToInterpreterAndInvalidate();
				  return asPIntWithStateNode_AndSpecialize(cell, arg0);
			}
	      		  
	    }

	  }
	}
