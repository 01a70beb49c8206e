/*
 * Iterator whose values come from resuming a stored continuation. state means: 0 needs a step, 1
 * drains iterator, 2 iterator has an element ready, 3 nextValue is ready, 4 done, 5 stepping or
 * failed. hasNext resumes the continuation whenever no value is ready, and completion through
 * resumeWith sets state 4.
 */
package com.bravirio.app.support;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.ResultKt;
import kotlin.Unit;

public final class SequenceIterator implements Iterator , Continuation , MappedMarker {

		public Object nextValue;
		public int state;
		public Iterator iterator;
		public Continuation continuation;

		@Override
		public final CoroutineSingletons getContext() {
			return CoroutineSingletons.INSTANCE;
		}

		@Override
		public final void resumeWith(Object value) {
			ResultKt.throwOnFailure(value);
			// throwOnFailure rethrows a failed result first. Only a successful completion marks
			// the iterator finished.
			this.state = 4;
		}

		public final RuntimeException createStateException() {
			RuntimeException exception;

			switch (this.state) {
				case 4: {
					exception = new NoSuchElementException();
					break;
				}
				case 5: {
					exception = new IllegalStateException("Iterator has failed.");
					break;
				}
				default: {
					StringBuilder message = new StringBuilder("Unexpected state of the iterator: ");
					message.append(this.state);
					exception = new IllegalStateException(message.toString());
				}
			}

			return exception;
		}

		@Override
		public final boolean hasNext() {
			while (true) {
				switch (this.state) {
					case 0: {
						break;
					}
					case 1: {
						Iterator current = this.iterator;
						if (current.hasNext()) {
							this.state = 2;
							return true;
						}
						this.iterator = null;
						// An exhausted sub-iterator is dropped, and the loop falls through to
						// resume the continuation for more.
						break;
					}
					case 2:
					case 3: {
						return true;
					}
					case 4: {
						return false;
					}
					default: {
						throw this.createStateException();
					}
				}

				// State 5 marks the step as running. If the resumed code returns without setting a
				// new state, the next pass throws "Iterator has failed.".
				this.state = 5;
				Continuation next = this.continuation;
				this.continuation = null;
				next.resumeWith(Unit.INSTANCE);
			}
		}

		@Override
		public final Object next() {
			switch (this.state) {
				case 2: {
					this.state = 1;
					Iterator source = this.iterator;
					return source.next();
				}
				case 3: {
					this.state = 0;
					Object value = this.nextValue;
					this.nextValue = null;
					return value;
				}
				case 0:
				case 1:
					break;
				default:
				throw this.createStateException();
			}

			// In states 0 and 1, hasNext first advances to a ready state, and the recursive next
			// call then returns that value.
			if (this.hasNext()) {
				return this.next();
			} else {
				throw new NoSuchElementException();
			}
		}

		@Override
		public final void remove() {
			throw new UnsupportedOperationException("Operation is not supported for read-only collection");
		}
	}
